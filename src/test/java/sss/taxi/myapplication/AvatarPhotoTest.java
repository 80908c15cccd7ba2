package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The avatar in the menu, picked from the gallery and then taken by the camera: shown round, saved, uploaded to upload.php. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarPhotoTest {
    @Test
    public void galleryThenCameraPhotoShownSavedUploaded() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);
        File saved = new File(menu.getExternalFilesDir(null), "photo.png");
        assertFalse(saved.exists());

        // gallery: a real PNG file handed back as the picked image. Robolectric's MediaStore.Images.Media.getBitmap
        // does not read the file (it returns a blank 100x100 bitmap), so only what the app got is followed here.
        Bitmap picked = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        File file = new File(menu.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = choose(menu, R.id.photo_image);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap got = decode(saved);
        assertShownAndUploaded(1, got.getWidth(), got.getHeight());

        // camera: the thumbnail in the "data" extra
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        Intent capture = choose(menu, R.id.camera_image);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(menu).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals(Color.RED, decode(saved).getPixel(32, 24));
        Bitmap sent = assertShownAndUploaded(2, 64, 48);
        assertTrue(Color.red(sent.getPixel(32, 24)) > 200 && Color.green(sent.getPixel(32, 24)) < 60);
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Taps the avatar, then the dialog's gallery or camera entry; returns the intent the app started for a result. */
    private static Intent choose(MenuList menu, int entry) {
        App.click(menu.findViewById(R.id.image_user));
        Dialog dialog = App.dialog();
        App.tap(dialog.findViewById(entry));
        Intent intent = shadowOf(menu).peekNextStartedActivityForResult().intent;
        assertNotNull(intent);
        return intent;
    }

    /**
     * The avatar shows the photo round (a square of its short side plus the 1 px ring margin each side), photo.png
     * holds it, and the n-th upload carries this client's key and the photo as a JPEG; returns that JPEG.
     */
    private static Bitmap assertShownAndUploaded(int n, int width, int height) throws Exception {
        RoundedBitmapDrawable avatar = (RoundedBitmapDrawable) MenuList.image_user.getDrawable();
        assertTrue(avatar.isCircular());
        assertEquals(Math.min(width, height) + 2, avatar.getBitmap().getWidth());
        assertEquals(width, decode(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png")).getWidth());
        assertTrue("upload " + n, App.waitUntil(() -> App.server.uploads().size() >= n, 20000));
        byte[] body = App.server.uploads().get(n - 1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("<user_key>" + Main.my_id + "</user_key><user_type>client</user_type>"));
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"")) + 4, end = text.lastIndexOf("\r\n--");
        Bitmap jpeg = BitmapFactory.decodeByteArray(body, start, end - start);
        assertEquals(width, jpeg.getWidth());
        assertEquals(height, jpeg.getHeight());
        return jpeg;
    }
}
