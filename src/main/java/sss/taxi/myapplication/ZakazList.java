package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ZakazList extends Activity
{
    static public WebView web;

    static public ArrayAdapter<String> main_adapter;
    static public LatLngBounds.Builder latLngBuilder;

    static public RelativeLayout Zakaz_Form;

    static public ImageView b_back;
    static public ImageView b_pay_back;
    static public ImageView b_pay_back2;
    static public ImageView b_add;
    static public ImageView b_zakaz_center;

    static public Button b_title;
    static public Button b_pay_title;
    static public Button b_zakaz_active;
    static public Button b_zakaz_archive;

    static public TableLayout title_table;
    static public TableLayout type_table;
    static public TableLayout pay_table;

    static public ListView zakaz_list;

    static public boolean pay_view = false;
    static public boolean view_archive = false;

    static public int row_zakaz_layout;
    static public int zakaz_active_count = 0;
    static public int zakaz_archive_count = 0;

    static public ImageView dialog_image;

    static public String phone = "";


    static public Vector status_list;
    static public Vector type_list;
    static public Vector id_list;
    static public Vector test_list;
    static public Vector date_list;
    static public Vector time_list;
    static public Vector address_list;
    static public Vector summa_list;
    static public Vector pred_list;

    static public Vector bonus_list;
    static public Vector km_list;
    static public Vector ars_list;
    static public Vector beznal_list;
    static public Vector archive_list;

    static public Vector car_info_list;
    static public Vector car_status_list;
    static public Vector car_min_list;
    static public Vector car_time_list;

    static public Handler image_handler;
    static public Message image_message;

    static public Handler main_handler;
    static public Message main_message;
    static public Message map_message;

    /**
     * Both counters start at 1, and the stop checks in the timers rely on that. A counter already
     * at its limit makes the next tick stop at once.
     */
    static public int delete_timer_count = 1;
    static public int check_timer_count = 1;

    /**
     * Each tick sends one "delete_image_load" until the counter reaches 15. Starting from 1, that
     * is 14 loads. The tick that raises the counter to 15 also sends "delete_image_stop" and stops
     * the timer.
     */
    private static class DELETE_TIMER extends TimerTask
    {
        public final void run()
        {
            try
            {
                // Checking for 15 twice in one tick lets the stop happen on the same tick as the
                // last load, with no extra empty tick. If the counter is already 15 when a tick
                // runs, only the stop is sent.
                if(delete_timer_count != 15)
                {
                    send_cmd_image("delete_image_load");
                    delete_timer_count++;
                }

                if(delete_timer_count == 15)
                {
                    send_cmd_image("delete_image_stop");
                    stop_delete_timer();
                }
            }
            catch(Exception e)
            {

            }
        }
    }

    /**
     * This timer works like DELETE_TIMER but ends at 65. Starting from 1, it sends 64
     * "check_image_load" commands before "check_image_stop".
     */
    private static class CHECK_TIMER extends TimerTask
    {
        public final void run()
        {
            try
            {
                if(check_timer_count != 65)
                {
                    send_cmd_image("check_image_load");
                    check_timer_count++;
                }

                if(check_timer_count == 65)
                {
                    send_cmd_image("check_image_stop");
                    stop_check_timer();
                }
            }
            catch(Exception e)
            {

            }
        }
    }

    static public Timer delete_timer;
    static public Timer check_timer;
    static public DELETE_TIMER DELETE_TIMER_FUNC;
    static public CHECK_TIMER CHECK_TIMER_FUNC;


    /**
     * Main.ZakazListActive stays true from onStart to onStop. onResume sets it again on every
     * return to the foreground.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Main.ZakazListActive = true;
    }


    @Override
    public void onStop()
    {
        super.onStop();
        Main.ZakazListActive = false;
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        Main.ZakazListActive = true;
    }



    @Override
    public void onBackPressed()
    {
        if(pay_view)
        {
            show_pay_visible(false);

        }
        else
        {
            finish();
        }
    }



    public void show_zakaz_cancel(final String z_id)
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View fv = getLayoutInflater().inflate(R.layout.cancel_layout, null);


        final Button button_no = fv.findViewById(R.id.button_no);
        final Button button_yes = fv.findViewById(R.id.button_yes);

        button_yes.setBackgroundResource(Main.theme_button_delete_color);
        button_yes.setTextColor(Main.theme_button_delete_text);

        button_no.setBackgroundResource(Main.theme_button_cancel_color);
        button_no.setTextColor(Main.theme_button_cancel_text);

        try
        {
            button_yes.setElevation(Main.theme_elevation);
            button_no.setElevation(Main.theme_elevation);

            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        }
        catch(Exception e)
        {

        }

        TextView title = fv.findViewById(R.id.title);
        TextView message = fv.findViewById(R.id.message);
        final EditText dialog_remark = fv.findViewById(R.id.remark);
        final ListView list = fv.findViewById(R.id.list);


        // The reason list is shared through Main, so it is cleared before filling. Without this,
        // each opening of the dialog would add another six entries.
        Main.zakaz_cancel_name_list.clear();

        // Index 5 is the sixth entry, the free-text "other reason" row in every language.
        // Main.zakaz_cancel_active keeps its value between dialogs, so the remark field starts
        // visible if that row was the last one chosen.
        if(Main.zakaz_cancel_active == 5)
        {
            dialog_remark.setVisibility(View.VISIBLE);
        }
        else
        {
            dialog_remark.setVisibility(View.GONE);
        }

        // Only languages 0, 1 and 2 fill the list. Any other value leaves it empty, and the prompt
        // text is hidden below.
        if(Main.my_lang == 0)
        {
            Main.zakaz_cancel_name_list.add("Изменились планы");
            Main.zakaz_cancel_name_list.add("Долго нет авто");
            Main.zakaz_cancel_name_list.add("Водитель не отвечает");
            Main.zakaz_cancel_name_list.add("Не устраивает авто");
            Main.zakaz_cancel_name_list.add("Не устраивает водитель");
            Main.zakaz_cancel_name_list.add("Другая причина");
        }

        if(Main.my_lang == 1)
        {
            Main.zakaz_cancel_name_list.add("Змінилися плани");
            Main.zakaz_cancel_name_list.add("Довго немає авто");
            Main.zakaz_cancel_name_list.add("Водій не відповідає");
            Main.zakaz_cancel_name_list.add("Не влаштовує авто");
            Main.zakaz_cancel_name_list.add("Не влаштовує водій");
            Main.zakaz_cancel_name_list.add("Інша причина");
        }

        if(Main.my_lang == 2)
        {
            Main.zakaz_cancel_name_list.add("Plans have changed");
            Main.zakaz_cancel_name_list.add("No car for a long time");
            Main.zakaz_cancel_name_list.add("Driver not responding");
            Main.zakaz_cancel_name_list.add("Not satisfied with the car");
            Main.zakaz_cancel_name_list.add("Not satisfied with the driver");
            Main.zakaz_cancel_name_list.add("Another reason");
        }

        if(Main.zakaz_cancel_name_list.size() == 0)
        {
            message.setVisibility(View.GONE);
        }


        if(Main.my_lang == 0)
        {
            title.setText(Html.fromHtml("Подтверждение"));
            message.setText(Html.fromHtml("Уверены, что хотите отказаться?" + "<br>" + "Пожалуйста, укажите причину:"));

            dialog_remark.setHint("Пожалуйста, укажите причину");
            button_yes.setText("Да");
            button_no.setText("Нет");
        }

        if(Main.my_lang == 1)
        {
            title.setText(Html.fromHtml("Підтвердження"));
            message.setText(Html.fromHtml("Впевнені, що хочете відмовитись?" + "<br>" + "Будь ласка, вкажіть причину:"));

            dialog_remark.setHint("Будь ласка, вкажіть причину");
            button_yes.setText("Так");
            button_no.setText("Ні");
        }

        if(Main.my_lang == 2)
        {
            title.setText(Html.fromHtml("Confirmation"));
            message.setText(Html.fromHtml("Are you sure you want to cancel?" + "<br>" + "Please provide a reason:"));

            dialog_remark.setHint("Please provide a reason");
            button_yes.setText("Yes");
            button_no.setText("No");
        }


        if(Main.Theme_Day)
        {
            list.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
            list.setDividerHeight(1);

            list.setSelector(R.drawable.list_zakaz_style_day);

            dialog_remark.setBackgroundResource(R.drawable.button_bottom_day);
            dialog_remark.setTextColor(Main.theme_text_color_day);
            dialog_remark.setHintTextColor(Main.theme_text_hint_color_day);
        }
        else
        {
            list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
            list.setDividerHeight(1);

            list.setSelector(R.drawable.list_zakaz_style_night);

            dialog_remark.setBackgroundResource(R.drawable.button_bottom_night);
            dialog_remark.setTextColor(Main.theme_text_color_night);
            dialog_remark.setHintTextColor(Main.theme_text_hint_color_night);
        }


        // The adapter reads Main.row_theme each time a row is drawn, so it must be set before the
        // list is shown.
        if(Main.Theme_Day)
        {
            Main.row_theme = R.layout.row_param_layout_day;
        }
        else
        {
            Main.row_theme = R.layout.row_param_layout_night;
        }


        final ArrayAdapter list_adapter = new ArrayAdapter<String>(ZakazList.this, Main.row_theme, Main.zakaz_cancel_name_list)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v;

                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(Main.row_theme, parent, false);

                TextView title2 = (TextView) v.findViewById(R.id.title);
                ImageView list_image = (ImageView) v.findViewById(R.id.list_image);
                ImageView list_image2 = (ImageView) v.findViewById(R.id.list_image2);

                list_image.setVisibility(View.GONE);


                if(Main.Theme_Day)
                {
                    title2.setTextColor(Main.theme_text_color_day);
                }
                else
                {
                    title2.setTextColor(Main.theme_text_color_night);
                }

                try
                {
                    // The check mark follows Main.zakaz_cancel_active, where -1 means no choice.
                    // That is why a click calls notifyDataSetChanged to redraw the rows.
                    if(position == Main.zakaz_cancel_active && Main.zakaz_cancel_active != -1)
                    {
                        if(Main.Theme_Day)
                        {
                            list_image2.setImageResource(R.drawable.image_check_day);
                        }
                        else
                        {
                            list_image2.setImageResource(R.drawable.image_check_night);
                        }
                    }
                    else
                    {
                        list_image2.setImageResource(0);
                    }


                    if(position <= Main.zakaz_cancel_name_list.size())
                    {
                        title2.setText(Html.fromHtml(Main.zakaz_cancel_name_list.elementAt(position).toString()));
                    }
                }
                catch (Exception e)
                {

                }

                return v;
            }
        };

        list.setAdapter(list_adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> a, View v, int position, long id)
            {
                if(position != -1)
                {
                    try
                    {
                        Main.zakaz_cancel_active = position;
                        // The reason is stored as the text shown in the current language. If no
                        // row is tapped in this dialog, the value already in Main is what gets
                        // sent.
                        Main.zakaz_cancel_info = Main.zakaz_cancel_name_list.elementAt(position).toString();

                        list_adapter.notifyDataSetChanged();

                        if(Main.zakaz_cancel_active == 5)
                        {
                            dialog_remark.setVisibility(View.VISIBLE);
                            dialog_remark.requestFocus();
                            showSoftKeyboard(dialog_remark);
                            // Choosing the last row scrolls the list to its end while the keyboard
                            // opens for the remark.
                            list.smoothScrollToPosition(list_adapter.getCount() - 1);
                        }
                        else
                        {
                            dialog_remark.setVisibility(View.GONE);
                            InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        });


        button_yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The remark is kept only for the "other reason" row. For any other row it is
                // cleared, so text typed earlier is not sent with a different reason.
                if(Main.zakaz_cancel_active == 5)
                {
                    Main.zakaz_cancel_remark = dialog_remark.getText().toString();
                }
                else
                {
                    Main.zakaz_cancel_remark = "";
                }

                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }

                try
                {
                    // The command is a name, then "|", then tagged fields: user id, order id,
                    // reason text and remark.
                    final String cmd = "sys_client_zakaz_cancel|<id>" + Main.my_id + "</id>" + "<zakaz_id>" + z_id + "</zakaz_id>" + "<zakaz_cancel_info>" + Main.zakaz_cancel_info + "</zakaz_cancel_info>" + "<zakaz_cancel_remark>" + Main.zakaz_cancel_remark + "</zakaz_cancel_remark>";
                    Main.send_cmd(cmd);
                }
                catch (Exception e)
                {

                }

                dialog.dismiss();
            }
        });



        button_no.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }

                dialog.dismiss();
            }
        });



        // Back and outside touches cancel the dialog without the buttons. This listener and the
        // dismiss listener hide the keyboard on those paths too. Hiding it more than once has no
        // further effect.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface arg0)
            {
                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                try
                {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    lManager.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
                }
                catch (Exception e)
                {

                }
            }
        });


        // A transparent window background lets the inflated layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        dialog.setView(fv);
        dialog.show();
    }




    // Posts the payment form built from Main.pay_xml to the payment page in the web view
    public void show_pay_now()
    {
        try
        {
            final String merchant_account = Main.get_xml(Main.pay_xml, "account");
            final String merchant_sign = Main.get_xml(Main.pay_xml, "sign");
            final String order_id = Main.get_xml(Main.pay_xml, "order_id");
            final String order_date = Main.get_xml(Main.pay_xml, "order_date");
            final String amount = Main.get_xml(Main.pay_xml, "amount");

            final String return_url = Main.get_xml(Main.pay_xml, "url");
            final String domain = Main.get_xml(Main.pay_xml, "domain");

            // RU is the default. Only my_lang 1 switches to UA, so language 2 also gets RU.
            String language = "RU";

            if (Main.my_lang == 1)
            {
                language = "UA";
            }

            String recToken = Main.get_xml(Main.pay_xml, "recToken");
            String recToken_temp = "";

            // The recToken parameter is sent only when present. It is encoded here together with
            // its leading "&" so it can be dropped into the body as one piece.
            if (recToken.length() > 0)
            {
                try
                {
                    recToken_temp = "&recToken=" + URLEncoder.encode(recToken, "UTF-8");
                }
                catch (Exception e)
                {
                    recToken_temp = "";
                }
            }


            String clientPhone = Main.get_xml(Main.pay_xml, "mobil");

            if(clientPhone.length() <= 0)
            {
                clientPhone = "";
            }


            String clientEmail = Main.get_xml(Main.pay_xml, "email");

            if(clientEmail.length() <= 0)
            {
                clientEmail = "";
            }


            // The body is form-urlencoded. "%5B%5D" is an encoded "[]", so the product fields go
            // as one-item arrays: name is the order id, price is the amount, count is 1. The
            // currency is fixed to UAH, and orderTimeout is always "49000". After URLEncoder the
            // body is plain ASCII, so getBytes gives the same bytes in any default charset.
            String postData = "serviceUrl=" + URLEncoder.encode(return_url, "UTF-8") +
                    "&merchantAccount=" + URLEncoder.encode(merchant_account, "UTF-8") +
                    "&merchantAuthType=" + URLEncoder.encode("SimpleSignature", "UTF-8") +
                    "&merchantDomainName=" + URLEncoder.encode(domain, "UTF-8") +
                    "&merchantSignature=" + URLEncoder.encode(merchant_sign, "UTF-8") +
                    "&orderReference=" + URLEncoder.encode(order_id, "UTF-8") +
                    "&orderDate=" + URLEncoder.encode(order_date, "UTF-8") +
                    "&amount=" + URLEncoder.encode(amount, "UTF-8") +
                    "&currency=" + URLEncoder.encode("UAH", "UTF-8") +
                    "&orderTimeout=" + URLEncoder.encode("49000", "UTF-8") +
                    "&language=" + URLEncoder.encode(language, "UTF-8") +
                    recToken_temp +
                    "&defaultPaymentSystem=" + URLEncoder.encode("card", "UTF-8") +
                    "&productName%5B%5D=" + URLEncoder.encode(order_id, "UTF-8") +
                    "&productPrice%5B%5D=" + URLEncoder.encode(amount, "UTF-8") +
                    "&productCount%5B%5D=" + URLEncoder.encode("1", "UTF-8") +
                    "&clientEmail=" + URLEncoder.encode(clientEmail, "UTF-8") +
                    "&clientPhone=" + URLEncoder.encode(clientPhone, "UTF-8") +
                    "&clientFirstName=" + URLEncoder.encode("", "UTF-8") +
                    "&clientLastName=" + URLEncoder.encode("", "UTF-8") +
                    "&clientAddress=" + URLEncoder.encode("", "UTF-8") +
                    "&clientCity=" + URLEncoder.encode("", "UTF-8");

            web.postUrl("https://secure.wayforpay.com/pay", postData.getBytes());
        }
        catch (Exception e)
        {

        }
    }




    /**
     * pay_view records which view is showing, and onBackPressed uses it to close the payment view
     * before it finishes the activity.
     */
    public void show_pay_visible(boolean b)
    {
        if(b)
        {
            pay_view = true;

            title_table.setVisibility(View.GONE);
            zakaz_list.setVisibility(View.GONE);
            type_table.setVisibility(View.GONE);

            web.setVisibility(View.VISIBLE);
            pay_table.setVisibility(View.VISIBLE);
        }
        else
        {
            pay_view = false;

            // INVISIBLE, not GONE, keeps the web view's place in the layout while it is hidden.
            web.setVisibility(View.INVISIBLE);
            pay_table.setVisibility(View.GONE);

            title_table.setVisibility(View.VISIBLE);
            type_table.setVisibility(View.VISIBLE);
            zakaz_list.setVisibility(View.VISIBLE);
        }
    }
}
