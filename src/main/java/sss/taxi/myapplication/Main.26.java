package sss.taxi.myapplication;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    /**
     * The discount is applied only when both this count and skidka_procent are above zero.
     */
    public static int skidka_count = 0; // скидка показывается при значении > 0
    public static int skidka_procent = 0; // процент скидки
    public static int zakaz_summa = 0;
    public static int zakaz_bonus = 0;
    /**
     * When positive, this value is shown on b_summa instead of any computed price.
     */
    public static int zakaz_you_summa = 0;
    public static int zakaz_doplata = 0;

    public static Button b_summa;

    public static String zakaz_class = "";
    /**
     * Indexed by class number (1..9), parallel to zakaz_class_summa_list, whose entries must parse
     * as integers.
     */
    public static Vector zakaz_class_name_list;
    public static Vector zakaz_class_summa_list;

    public static HorizontalScrollView class_list;
    public static boolean start_class_focus = false;
    public static LinearLayout cars_class_fon1;
    public static LinearLayout cars_class_fon2;
    public static LinearLayout cars_class_fon3;
    public static LinearLayout cars_class_fon4;
    public static LinearLayout cars_class_fon5;
    public static LinearLayout cars_class_fon6;
    public static LinearLayout cars_class_fon7;
    public static LinearLayout cars_class_fon8;
    public static LinearLayout cars_class_fon9;

    public static TextView cars_class_summa1;
    public static TextView cars_class_summa2;
    public static TextView cars_class_summa3;
    public static TextView cars_class_summa4;
    public static TextView cars_class_summa5;
    public static TextView cars_class_summa6;
    public static TextView cars_class_summa7;
    public static TextView cars_class_summa8;
    public static TextView cars_class_summa9;

    public static TextView cars_class_name1;
    public static TextView cars_class_name2;
    public static TextView cars_class_name3;
    public static TextView cars_class_name4;
    public static TextView cars_class_name5;
    public static TextView cars_class_name6;
    public static TextView cars_class_name7;
    public static TextView cars_class_name8;
    public static TextView cars_class_name9;

    public static ImageView cars_class_image1;
    public static ImageView cars_class_image2;
    public static ImageView cars_class_image3;
    public static ImageView cars_class_image4;
    public static ImageView cars_class_image5;
    public static ImageView cars_class_image6;
    public static ImageView cars_class_image7;
    public static ImageView cars_class_image8;
    public static ImageView cars_class_image9;

    public static int my_theme_car_class = 1; // активная тема классов (заказа которая будет активирована при изменении класса заказа)

    /**
     * Drawable ids swapped in by cars_class_active: the deactive pair for every tile, the color
     * pair for the selected one.
     */
    public static int theme_cars_class_fon_deactive = R.drawable.cars_class_fon_deactive;
    public static int theme_cars_class_button_deactive = R.drawable.cars_class_button_deactive;
    public static int theme_cars_class_fon_color = R.drawable.cars_class_fon_sky;
    public static int theme_cars_class_button_color = R.drawable.cars_class_button_sky;

    /**
     * 1..4 choose the car drawable for that tile in cars_class_active; 0 leaves the tile's image
     * untouched.
     */
    public static int cars_class_image1_id = 0;
    public static int cars_class_image2_id = 0;
    public static int cars_class_image3_id = 0;
    public static int cars_class_image4_id = 0;
    public static int cars_class_image5_id = 0;
    public static int cars_class_image6_id = 0;
    public static int cars_class_image7_id = 0;
    public static int cars_class_image8_id = 0;
    public static int cars_class_image9_id = 0;

    public static int cars_class_id = 1; // 1 2 3 9 класс автомобиля
    public static int select_cars_class_id = 0; // 1 2 3 9 класс автомобиля
    /**
     * Copied from the selected tile's cars_class_imageN_id, not a drawable resource id.
     */
    public static int select_cars_class_image = 0; // картинка выбраного класса
    public static int class_timer_count = 1;

    // отображение активного/неактивного класса
    public static void cars_class_active(int select_cars_class_id){
        // Each step sits in its own try, so a null view or a missing timer skips only that step.
        // The timer is still restarted at the end even if the highlighting block failed part way.
        try {
            stop_class_timer(); // остановим таймер класса
        }
        catch (Exception e){

        }
        // Only theme 1 has drawables here, and only image ids 1..4 are mapped; any other theme or
        // id leaves that ImageView showing what it had.
        try {
            // картинки классов для текущей темы
            if (cars_class_image1_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image1.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image1_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image1.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image1_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image1.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image1_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image1.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image2_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image2.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image2_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image2.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image2_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image2.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image2_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image2.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image3_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image3.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image3_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image3.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image3_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image3.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image3_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image3.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image4_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image4.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image4_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image4.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image4_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image4.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image4_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image4.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image5_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image5.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image5_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image5.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image5_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image5.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image5_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image5.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image6_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image6.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image6_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image6.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image6_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image6.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image6_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image6.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image7_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image7.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image7_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image7.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image7_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image7.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image7_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image7.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image8_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image8.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image8_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image8.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image8_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image8.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image8_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image8.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }

            if (cars_class_image9_id == 1) {
                if (my_theme_car_class == 1) {
                    cars_class_image9.setImageResource(R.drawable.img_white_car_class1_1);
                }
            }
            if (cars_class_image9_id == 2) {
                if (my_theme_car_class == 1) {
                    cars_class_image9.setImageResource(R.drawable.img_white_car_class2_1);
                }
            }
            if (cars_class_image9_id == 3) {
                if (my_theme_car_class == 1) {
                    cars_class_image9.setImageResource(R.drawable.img_white_car_class3_1);
                }
            }
            if (cars_class_image9_id == 4) {
                if (my_theme_car_class == 1) {
                    cars_class_image9.setImageResource(R.drawable.img_white_car_class4_1);
                }
            }
        }
        catch (Exception e){

        }

        // подсветка выбранного класса
        try {
            // Every tile is reset to the inactive look first, then the selected one is recoloured.
            // A value outside 1..9 leaves all nine inactive and select_cars_class_image unchanged.
            cars_class_fon1.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon2.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon3.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon4.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon5.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon6.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon7.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon8.setBackgroundResource(theme_cars_class_fon_deactive);
            cars_class_fon9.setBackgroundResource(theme_cars_class_fon_deactive);

            cars_class_name1.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name2.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name3.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name4.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name5.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name6.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name7.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name8.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_name9.setBackgroundResource(theme_cars_class_button_deactive);

            cars_class_summa1.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa2.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa3.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa4.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa5.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa6.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa7.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa8.setBackgroundResource(theme_cars_class_button_deactive);
            cars_class_summa9.setBackgroundResource(theme_cars_class_button_deactive);

            if (select_cars_class_id == 1) {
                cars_class_fon1.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name1.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa1.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image1_id;
            }
            if (select_cars_class_id == 2) {
                cars_class_fon2.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name2.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa2.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image2_id;
            }
            if (select_cars_class_id == 3) {
                cars_class_fon3.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name3.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa3.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image3_id;
            }
            if (select_cars_class_id == 4) {
                cars_class_fon4.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name4.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa4.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image4_id;
            }
            if (select_cars_class_id == 5) {
                cars_class_fon5.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name5.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa5.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image5_id;
            }
            if (select_cars_class_id == 6) {
                cars_class_fon6.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name6.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa6.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image6_id;
            }
            if (select_cars_class_id == 7) {
                cars_class_fon7.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name7.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa7.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image7_id;
            }
            if (select_cars_class_id == 8) {
                cars_class_fon8.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name8.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa8.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image8_id;
            }
            if (select_cars_class_id == 9) {
                cars_class_fon9.setBackgroundResource(theme_cars_class_fon_color);
                cars_class_name9.setBackgroundResource(theme_cars_class_button_color);
                cars_class_summa9.setBackgroundResource(theme_cars_class_button_color);
                select_cars_class_image = cars_class_image9_id;
            }

            // Inside this method the parameter hides the static field of the same name, so every
            // select_cars_class_id check above uses the argument; only this line copies it into
            // the shared field.
            Main.select_cars_class_id = select_cars_class_id;

            // некоректный класс автомобиля
            if(cars_class_id>=zakaz_class_name_list.size()){
                cars_class_id=1;
            }

            // Both lists are indexed by the class number itself, so selecting class 9 needs at
            // least ten entries. An index past the end or a non-numeric sum throws here and is
            // swallowed, and zakaz_summa keeps its previous value.
            try {
                cars_class_id = select_cars_class_id;
                zakaz_summa = Integer.parseInt(zakaz_class_summa_list.get(select_cars_class_id).toString());
            }
            catch (Exception e){

            }
            // Same indexing as the sum; if this get fails, zakaz_class stays at the previous class
            // name while the sum may already be the new one.
            try {
                zakaz_class = zakaz_class_name_list.get(select_cars_class_id).toString();
            }
            catch (Exception e){

            }

            // отображаем другую сумму для скидки
            if (skidka_procent > 0 && skidka_count > 0) {
                // Example: zakaz_summa 100, zakaz_doplata 20, zakaz_bonus 10 and skidka_procent 15
                // give am 110 and skid 1650 / 100 = 16. Integer division drops the fraction, so
                // the shown price is 94, not 93.5.
                int am = zakaz_summa + zakaz_doplata - zakaz_bonus;
                int skid = (am * skidka_procent) / 100;
                int summ = am - skid;
                b_summa.setText(Html.fromHtml(String.valueOf(summ) + "<small>\u20b4</small>"));
                // A positive zakaz_you_summa replaces the computed price in both branches, so the
                // discount then has no visible effect.
                if(zakaz_you_summa>0){
                    b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + "<small>\u20b4</small>"));
                }
            } else {
                // Without an active discount the price is zakaz_summa + zakaz_doplata -
                // zakaz_bonus; nothing here stops it going to zero or below when the bonus is
                // large.
                b_summa.setText(Html.fromHtml(String.valueOf(zakaz_summa + zakaz_doplata-zakaz_bonus) + "<small>\u20b4</small>"));
                if(zakaz_you_summa>0){
                    b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + "<small>\u20b4</small>"));
                }
            }

            // Persists the choice under the key "cars_class_id"; a failure to save is ignored and
            // the in-memory selection still stands.
            try {
                cars_class_id=select_cars_class_id;
                save_param_int("cars_class_id", select_cars_class_id);
            }
            catch (Exception e){

            }

            // проматываем список класов
            int cars_class_x = 0;
            int cars_class_y = 0;
            if (select_cars_class_id == 1) {
                cars_class_x = cars_class_fon1.getLeft();
                cars_class_y = cars_class_fon1.getTop();
            }
            if (select_cars_class_id == 2) {
                cars_class_x = cars_class_fon2.getLeft();
                cars_class_y = cars_class_fon2.getTop();
            }
            if (select_cars_class_id == 3) {
                cars_class_x = cars_class_fon3.getLeft();
                cars_class_y = cars_class_fon3.getTop();
            }
            if (select_cars_class_id == 4) {
                cars_class_x = cars_class_fon4.getLeft();
                cars_class_y = cars_class_fon4.getTop();
            }
            if (select_cars_class_id == 5) {
                cars_class_x = cars_class_fon5.getLeft();
                cars_class_y = cars_class_fon5.getTop();
            }
            if (select_cars_class_id == 6) {
                cars_class_x = cars_class_fon6.getLeft();
                cars_class_y = cars_class_fon6.getTop();
            }
            if (select_cars_class_id == 7) {
                cars_class_x = cars_class_fon7.getLeft();
                cars_class_y = cars_class_fon7.getTop();
            }
            if (select_cars_class_id == 8) {
                cars_class_x = cars_class_fon8.getLeft();
                cars_class_y = cars_class_fon8.getTop();
            }
            if (select_cars_class_id == 9) {
                cars_class_x = cars_class_fon9.getLeft();
                cars_class_y = cars_class_fon9.getTop();
            }

            // The list is scrolled only on the first call; later selections change the highlight
            // but never move the list. getLeft and getTop are relative to the parent and stay 0
            // until layout has run.
            if(!start_class_focus){
                start_class_focus = true;
                class_list.scrollTo(cars_class_x, cars_class_y);
            }
        }
        catch (Exception e){

        }
        // The counter is reset to 1 before every restart, so each class change begins a fresh
        // timer cycle.
        try {
            class_timer_count = 1;
            start_class_timer(); // запусим таймер класса
        }
        catch (Exception e){

        }
    }

    public void b_class1_click(){
        if (cars_class_id != 1) {
            zakaz_doplata = 0;
        }
        cars_class_active(1);
    }

    public void b_class2_click(){
        if (cars_class_id != 2) {
            zakaz_doplata = 0;
        }
        cars_class_active(2);
    }

    public void b_class3_click(){
        if (cars_class_id != 3) {
            zakaz_doplata = 0;
        }
        cars_class_active(3);
    }

    public void b_class4_click(){
        if (cars_class_id != 4) {
            zakaz_doplata = 0;
        }
        cars_class_active(4);
    }

    public void b_class5_click(){
        if (cars_class_id != 5) {
            zakaz_doplata = 0;
        }
        cars_class_active(5);
    }

    public void b_class6_click(){
        if (cars_class_id != 6) {
            zakaz_doplata = 0;
        }
        cars_class_active(6);
    }

    public void b_class7_click(){
        if (cars_class_id != 7) {
            zakaz_doplata = 0;
        }
        cars_class_active(7);
    }

    public void b_class8_click(){
        if (cars_class_id != 8) {
            zakaz_doplata = 0;
        }
        cars_class_active(8);
    }

    public void b_class9_click(){
        if (cars_class_id != 9) {
            zakaz_doplata = 0;
        }
        cars_class_active(9);
    }

    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 JPEG; Base64.DEFAULT adds line breaks every 76 characters and a trailing
        // newline, which the receiver has to accept.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    public byte[] get_image_resize_res(int res_file_id){
        // масштабируем картинку
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;

        Bitmap bp = BitmapFactory.decodeResource(getResources(), res_file_id);
        float w = (float)bp.getWidth()/scale;
        float h = (float)bp.getHeight()/scale;
        // At most three halvings, so both sides shrink together by up to 8 while the aspect ratio
        // holds. A side above 16000 dp still ends above 2000. Here the test is strict, so exactly
        // 2000 is kept.
        if(w>2000 || h>2000){
            w = w/2;
            h = h/2;
        }
        if(w>2000 || h>2000){
            w = w/2;
            h = h/2;
        }
        if(w>2000 || h>2000){
            w = w/2;
            h = h/2;
        }

        // The casts drop fractions; createScaledBitmap needs both sides above zero, so a very thin
        // source that truncates to 0 makes this call throw.
        Bitmap src1 = Bitmap.createScaledBitmap(bp, (int) w, (int) h, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        src1.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] byteArray = stream.toByteArray();
        // Quality drops 90, 80, 70 while the result is at least 2,000,000 bytes. After 70 the
        // array is returned whatever its size.
        if(byteArray.length>=2000000){
            // reset is needed so the next compress overwrites the earlier output instead of
            // appending to it.
            stream.reset();
            src1.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byteArray = stream.toByteArray();
        }
        if(byteArray.length>=2000000){
            stream.reset();
            src1.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byteArray = stream.toByteArray();
        }
        return byteArray;
    }

    public byte[] get_image_resize_bitmap(Bitmap bp){
        // масштабируем картинку
        float w = (float)bp.getWidth();
        float h = (float)bp.getHeight();
        // Unlike the resource version this uses raw pixels and >=, so a side of exactly 2000 is
        // halved to 1000. Example: 5000x3000 becomes 2500x1500, then 1250x750.
        if(w>=2000 || h>=2000){
            w = w/2;
            h = h/2;
        }
        if(w>=2000 || h>=2000){
            w = w/2;
            h = h/2;
        }
        if(w>=2000 || h>=2000){
            w = w/2;
            h = h/2;
        }

        Bitmap src1 = Bitmap.createScaledBitmap(bp, (int) w, (int) h, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        src1.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] byteArray = stream.toByteArray();
        // Same quality ladder as get_image_resize_res: 90, then 80, then 70, with no size
        // guarantee after the last step.
        if(byteArray.length>=2000000){
            stream.reset();
            src1.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byteArray = stream.toByteArray();
        }
        if(byteArray.length>=2000000){
            stream.reset();
            src1.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byteArray = stream.toByteArray();
        }

        return byteArray;
    }

}
