package sss.taxi.myapplication;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Connection state lives in static fields, so the timer tasks below and ClientThread share one
 * socket, one pair of streams and one set of counters.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static BufferedReader buf_in = null;
    public static PrintWriter buf_out = null;
    public static Socket socket = null;
    public static boolean connected = false;
    public static String server_ip = "", server_ip1 = "", server_ip2 = "";
    public static int server_port;
    public static Timer command_timer = null;
    public static int check_timer_count = 1, class_timer_count = 1;
    public static int recovery_count = 0;
    public static boolean recovery_cancel = false;

    /*
    COMMAND_TIMER:
    */
    private static class COMMAND_TIMER extends TimerTask {
        @Override
        public final void run() {
            // Every task catches all exceptions because an exception leaving TimerTask.run ends
            // the Timer's thread and cancels all its other tasks.
            try {
                send_cmd_path("start_timer");
                if (command_timer != null) {
                    command_timer.cancel();
                    command_timer = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /*
    CIRCLE_TIMER:
    */
    private static class CIRCLE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_circle("circle");
            } catch (Exception e) {
            }
        }
    }

    /*
    CIRCLE_TIMER2:
    */
    private static class CIRCLE_TIMER2 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_circle2("circle");
            } catch (Exception e) {
            }
        }
    }

    /*
    CIRCLE_TIMER3:
    */
    private static class CIRCLE_TIMER3 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_circle3("circle");
            } catch (Exception e) {
            }
        }
    }

    /*
    CHECK_TIMER:
    */
    private static class CHECK_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // check_timer_count starts at 1, so this sends check_image_load 64 times (counts 1
                // to 64). The run that raises it to 65 also sends check_image_stop and stops the
                // timer.
                if (check_timer_count != 65) {
                    send_cmd_image("check_image_load");
                    check_timer_count++;
                }
                if (check_timer_count == 65) {
                    send_cmd_image("check_image_stop");
                    stop_check_timer();
                }
            } catch (Exception e) {
            }
        }
    }

    /*
    CLASS_TIMER:
    */
    private static class CLASS_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // Starting from 1, this sends class_image_load 43 times. The 44th run sends
                // nothing and stops the timer.
                if (class_timer_count < 44) {
                    send_cmd_class_image("class_image_load");
                    class_timer_count++;
                } else {
                    stop_class_timer();
                }
            } catch (Exception e) {
            }
        }
    }

    /*
    CAR_TIMER:
    */
    private static class CAR_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car("update");
            } catch (Exception e) {
            }
        }
    }

    /*
    CAR_PATH_TIMER:
    */
    private static class CAR_PATH_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_path("<cmd>car_path_animate</cmd>");
            } catch (Exception e) {
            }
        }
    }

    /*
    CAR_ENTRY_TIMER:
    */
    private static class CAR_ENTRY_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_entry("update");
            } catch (Exception e) {
            }
        }
    }

    /*
    CAR_CIRCLE_TIMER:
    */
    private static class CAR_CIRCLE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_circle("circle");
            } catch (Exception e) {
            }
        }
    }

    /*
    CAR_CIRCLE_TIMER2:
    */
    private static class CAR_CIRCLE_TIMER2 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_circle2("circle");
            } catch (Exception e) {
            }
        }
    }

    /*
    CAR_CIRCLE_TIMER3:
    */
    private static class CAR_CIRCLE_TIMER3 extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_car_circle3("circle");
            } catch (Exception e) {
            }
        }
    }

    /*
    CAR_CAMERA_TIMER:
    */
    private static class CAR_CAMERA_TIMER extends TimerTask {
        @Override
        public final void run() {

            try {
                send_cmd_main("<cmd>load_car_camera</cmd>");
            } catch (Exception e) {
            }

        }
    }

    private static class CAR_PATH_CAMERA_TIMER extends TimerTask {
        @Override
        public final void run() {

            try {
                send_cmd_main("<cmd>load_car_path_camera</cmd>");
            } catch (Exception e) {
            }

        }
    }


    /*
    ClientThread:
     */
    public class ClientThread implements Runnable {

        @Override
        public void run() {
            get_data();
            Main.connected = false;

            if (!Main.recovery_cancel) {
            }
        }

        // Connects to the server (alternating between the two addresses), forwards received
        // lines to the handler and reconnects on failure until recovery is cancelled.
        public void get_data() {

            try {

                if (Main.server_ip.length() == 0) {
                    Main.server_ip = Main.server_ip1;
                } else if (Main.server_ip.indexOf(Main.server_ip1) != -1) {
                    Main.server_ip = Main.server_ip2;
                } else {
                    Main.server_ip = Main.server_ip1;
                }

                try {
                    send_cmd_progress("diag_start");
                } catch (Exception e) {
                }

                // The port is reset to 1313 on every attempt, whatever value was there before.
                Main.server_port = 1313;

                Main.socket = new Socket();
                // Gives up after 7000 ms. A timeout or refusal lands in the generic Exception
                // handler with its longer retry delays.
                Main.socket.connect(new InetSocketAddress(Main.server_ip, Main.server_port), 7000);

                // Set before the streams exist, so a reader of this flag can see true while
                // buf_out is still null.
                Main.connected = true;

                // Both directions use Cp1251. The server must use the same charset, or non-ASCII
                // text is garbled.
                Main.buf_out = new PrintWriter(new OutputStreamWriter(Main.socket.getOutputStream(),
                        Charset.forName("Cp1251")));
                Main.buf_in = new BufferedReader(new InputStreamReader(Main.socket.getInputStream(),
                        Charset.forName("Cp1251")));

                try {
                    send_cmd_progress("diag_entry");
                } catch (Exception e) {
                }

                String str_temp;

                while (Main.connected) {

                    // Blocks until a full line arrives. Clearing connected from another thread
                    // ends the loop only after the next line or a disconnect.
                    str_temp = Main.buf_in.readLine();

                    // A null line means the server closed the stream. That is treated as a failure
                    // and goes into the reconnect path below.
                    if (str_temp == null) {
                        break;
                    }

                    // Each line is passed on as message code 1 and handled on myHandle's thread,
                    // not on this network thread.
                    Message msg = myHandle.obtainMessage(1, str_temp);
                    myHandle.sendMessage(msg);

                    str_temp = null;

                }

                Main.connected = false;

                // Counts every lost or failed connection, whichever path it took.
                Main.recovery_count++;

                try {
                    if (Main.socket != null) {
                        try {

                            Main.socket.close();
                            Main.socket = null;

                        } catch (Exception e) {
                        }
                    }

                    if (Main.buf_out != null) {
                        // The streams are dropped, not closed. Closing the socket already closes
                        // them.
                        Main.buf_out = null;
                    }

                    if (Main.buf_in != null) {
                        Main.buf_in = null;
                    }

                } finally {

                    try {
                        send_cmd_progress("diag_error");
                    } catch (Exception e) {
                    }

                    try {
                        TimeUnit.MILLISECONDS.sleep(500);
                    } catch (Exception e) {
                    }

                    // The delays add up to 1500 ms before the next attempt: 500 ms, then 500 ms
                    // before diag_reconnect and 500 ms after it.
                    if (!Main.recovery_cancel) {
                        try {
                            TimeUnit.MILLISECONDS.sleep(500);
                        } catch (Exception e) {
                        }
                        try {
                            send_cmd_progress("diag_reconnect");
                        } catch (Exception e) {
                        }
                        try {
                            TimeUnit.MILLISECONDS.sleep(500);
                        } catch (Exception e) {
                        }
                        // A retry calls get_data again from inside this call rather than looping,
                        // so every reconnect adds a nested call.
                        get_data();
                    } else if (Main.recovery_cancel) {
                        // Once recovery is cancelled, a failure ends the whole process instead of
                        // reconnecting.
                        moveTaskToBack(true);
                        finish();
                        System.runFinalizersOnExit(true);
                        System.exit(0);
                    }
                }

            } catch (UnknownHostException e) { // unknown host

                Main.connected = false;

                Main.recovery_count++;

                try {
                    if (Main.socket != null) {
                        try {

                            Main.socket.close();
                            Main.socket = null;

                        } catch (Exception e1) {
                        }
                    }
                    if (Main.buf_out != null) {
                        Main.buf_out = null;
                    }
                    if (Main.buf_in != null) {
                        Main.buf_in = null;
                    }
                } finally {

                    try {
                        send_cmd_progress("diag_error");
                    } catch (Exception e1) {
                    }

                    try {
                        TimeUnit.MILLISECONDS.sleep(500);
                    } catch (Exception e1) {
                    }

                    if (!Main.recovery_cancel) {

                        try {
                            TimeUnit.MILLISECONDS.sleep(500);
                        } catch (Exception e1) {
                        }
                        try {
                            send_cmd_progress("diag_reconnect");
                        } catch (Exception e1) {
                        }
                        try {
                            TimeUnit.MILLISECONDS.sleep(500);
                        } catch (Exception e1) {
                        }
                        get_data();

                    } else {

                        if (Main.recovery_cancel) {
                            moveTaskToBack(true);
                            finish();
                            System.runFinalizersOnExit(true);
                            System.exit(0);
                        }

                    }

                }

            } catch (Exception e) { // connection failed

                Main.recovery_count++;

                Main.connected = false;

                try {
                    if (Main.socket != null) {
                        try {

                            Main.socket.close();
                            Main.socket = null;

                        } catch (Exception e1) {
                        }
                    }
                    if (Main.buf_out != null) {
                        Main.buf_out = null;
                    }
                    if (Main.buf_in != null) {
                        Main.buf_in = null;
                    }
                } finally {

                    try {
                        send_cmd_progress("diag_error");
                    } catch (Exception e1) {
                    }

                    try {
                        TimeUnit.MILLISECONDS.sleep(1000);
                    } catch (Exception e1) {
                    }

                    if (!Main.recovery_cancel) {

                        try {
                            TimeUnit.MILLISECONDS.sleep(1000);
                        } catch (Exception e1) {
                        }
                        try {
                            send_cmd_progress("diag_reconnect");
                        } catch (Exception e1) {
                        }
                        try {
                            TimeUnit.MILLISECONDS.sleep(1000);
                        } catch (Exception e1) {
                        }
                        get_data();

                    } else {

                        if (Main.recovery_cancel) {
                            moveTaskToBack(true);
                            finish();
                            System.runFinalizersOnExit(true);
                            System.exit(0);
                        }

                    }

                }
            }

        }
    }

}
