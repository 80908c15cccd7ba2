package sss.taxi.myapplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.Vector;

/**
 * Screen listing the client's trips, either active or archived. Row data lives in parallel static
 * Vectors indexed by list position, and other code drives the screen through two static Handlers
 * that receive string messages.
 */
public class ZakazList extends Activity {

    public static ImageView b_back;
    public static ImageView b_pay_back;
    public static ImageView b_pay_back2;
    public static ImageView b_add;
    public static ImageView b_zakaz_center;
    public static Button b_title;
    public static Button b_pay_title;
    public static Button b_zakaz_active;
    public static Button b_zakaz_archive;
    public static TableLayout title_table;
    public static TableLayout type_table;
    public static TableLayout pay_table;
    public static ListView zakaz_list;
    /**
     * Static so the handler can refresh the list after a reload.
     */
    public static ArrayAdapter<String> main_adapter;
    public static boolean view_archive;

    /**
     * Parallel lists: index i of every list describes the same order as index i of ars_list. They
     * must stay the same length and in the same order.
     */
    public static Vector id_list;
    public static Vector status_list;
    public static Vector summa_list;
    public static Vector bonus_list;
    public static Vector km_list;
    public static Vector beznal_list;
    public static Vector pred_list;
    public static Vector archive_list;
    public static Vector ars_list;
    public static Vector car_info_list;
    public static Vector car_min_list;
    public static Vector car_time_list;
    public static Vector car_status_list;
    public static Vector address_list;
    public static Vector type_list;
    public static Vector date_list;
    public static Vector time_list;
    /**
     * Chosen once from the theme before the adapter is built. getView reads this field directly,
     * so changing it affects rows inflated from then on.
     */
    public static int row_zakaz_layout;
    public static ImageView dialog_image;
    /**
     * Animation counters start at 1 so the first frame shown is frame 1. image_handler only reads
     * them.
     */
    public static int delete_timer_count=1;
    public static int check_timer_count=1;
    /**
     * Both handlers are static and reassigned in every onCreate, so messages always reach the
     * handler of the newest instance of this screen.
     */
    public static Handler image_handler;
    public static Handler main_handler;
    public static RelativeLayout Zakaz_Form;
    public static WebView web;
    /**
     * Holds the last driver number passed to the call dialog.
     */
    public static String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Locks the screen to portrait. A failure is ignored so the screen still opens in
            // whatever orientation the system allows.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakaz_list);

        //******** не дает засыпать смартфону ****
        try {
            // Keeps the screen on only while this window is showing.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ignored){}
        //************************
        try{
            if (Main.Theme_Day)
                getWindow().setStatusBarColor(Color.BLACK);
            else
                getWindow().setStatusBarColor(Color.BLACK);
        }catch (Exception ignored){}
        //***********************************

        Zakaz_Form = (RelativeLayout) findViewById(R.id.Zakaz_Form);
        pay_table = (TableLayout) findViewById(R.id.pay_table);
        b_pay_back = (ImageView) findViewById(R.id.b_pay_back);
        b_pay_back2 = (ImageView) findViewById(R.id.b_pay_back2);
        b_pay_title = (Button)findViewById(R.id.b_pay_title);
        // The payment panel starts hidden and is only shown for a card payment.
        pay_table.setVisibility(View.GONE);

        title_table = (TableLayout) findViewById(R.id.title_table);
        type_table = (TableLayout) findViewById(R.id.type_table);
        zakaz_list = (ListView) findViewById(R.id.zakaz_list);
        title_table = (TableLayout) findViewById(R.id.title_table);
        b_title = (Button)findViewById(R.id.b_title);
        b_back = (ImageView) findViewById(R.id.b_back);
        b_add = (ImageView) findViewById(R.id.b_add);
        b_zakaz_active = (Button)findViewById(R.id.b_zakaz_active);
        b_zakaz_center = (ImageView) findViewById(R.id.b_zakaz_center);
        b_zakaz_archive = (Button)findViewById(R.id.b_zakaz_archive);

        // INVISIBLE, not GONE, so the button still takes its space in the title bar and the layout
        // does not shift.
        b_add.setVisibility(View.INVISIBLE);

        try {
            web = (WebView) findViewById(R.id.web);
            // JavaScript is on for the payment page loaded into this view. The view stays hidden
            // until the payment branch of main_handler shows it.
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new MyWebViewClient());
            web.setVisibility(View.GONE);
        }catch (Exception ignored){}


        if (Main.Theme_Day) {
            Zakaz_Form.setBackgroundColor(Main.theme_fon_color_day);

            ColorDrawable sage = new ColorDrawable(Color.rgb(180, 180, 180));


            zakaz_list.setDivider(sage);
            zakaz_list.setDividerHeight(0);
            zakaz_list.setSelector(R.drawable.list_zakaz_style_day);


            b_title.setBackgroundResource(R.drawable.button_empty_day);
            b_add.setImageResource(R.drawable.image_add_day);
            b_add.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);
            b_zakaz_active.setBackgroundResource(R.drawable.button_empty_day);
            b_zakaz_archive.setBackgroundResource(R.drawable.button_empty_day);
            b_zakaz_center.setBackgroundResource(R.drawable.button_empty_day);

            // The screen opens on active orders: the active tab gets the select style, the archive
            // tab the cancel style, and the data is loaded with false below.
            b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
            b_zakaz_active.setTextColor(Main.theme_button_select_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
            b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);

            b_pay_back.setImageResource(R.drawable.image_back2_day);
            b_pay_title.setBackgroundResource(R.drawable.button_empty_day);

        }
        else
        {
            Zakaz_Form.setBackgroundColor(Main.theme_fon_color_night);

            ColorDrawable sage = new ColorDrawable(Color.rgb(78, 78, 78));


            zakaz_list.setDivider(sage);
            zakaz_list.setDividerHeight(0);
            zakaz_list.setSelector(R.drawable.list_zakaz_style_night);

            b_title.setBackgroundResource(R.drawable.button_empty_night);
            b_add.setImageResource(R.drawable.image_add_night);
            b_add.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);
            b_zakaz_center.setBackgroundResource(R.drawable.button_empty_night);

            b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
            b_zakaz_active.setTextColor(Main.theme_button_select_text);
            b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
            b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);

            b_pay_back.setImageResource(R.drawable.image_back2_night);
            b_pay_title.setBackgroundResource(R.drawable.button_empty_night);
        }

        try {
            b_zakaz_active.setElevation(Main.theme_elevation);
            b_zakaz_archive.setElevation(Main.theme_elevation);
            // Removing the state list animator stops the button's default press animation from
            // changing its elevation, so the value set above stays.
            b_zakaz_archive.setStateListAnimator( null );
            b_zakaz_archive.setStateListAnimator( null );
        }catch (Exception ignored){
        }

        //*********** Тексты *********

        if(Main.my_lang==0)//рус
        {
            // A my_lang value other than 0, 1 or 2 sets none of these texts, and the layout's own
            // text stays.
            b_title.setText("Поездки");

            b_zakaz_active.setText("Активные");
            b_zakaz_archive.setText("Архив");

        }

        if(Main.my_lang==1)//укр
        {
            b_title.setText("Поїздки");
            b_zakaz_active.setText("Активні");
            b_zakaz_archive.setText("Архів");
        }

        if(Main.my_lang==2)//англ
        {
            b_title.setText("Trips");
            b_zakaz_active.setText("Active");
            b_zakaz_archive.setText("Archive");
        }

        //******* Подготовим vector ******
        id_list = new Vector();
        // The vectors must exist before load_data runs and before the adapter is built around
        // ars_list.
        status_list = new Vector();
        summa_list = new Vector();
        bonus_list = new Vector();
        km_list=new Vector();
        beznal_list = new Vector();
        pred_list = new Vector();
        archive_list=new Vector();

        ars_list=new Vector();
        car_info_list=new Vector();
        car_min_list=new Vector();
        car_time_list= new Vector();
        car_status_list= new Vector();
        address_list = new Vector();
        type_list = new Vector();
        date_list = new Vector();
        time_list = new Vector();

        //******** Загружаем данные **********
        load_data(false);
        //************
        if(Main.Theme_Day)
            row_zakaz_layout=R.layout.row_zakaz_layout_day;
        else
            row_zakaz_layout=R.layout.row_zakaz_layout_night;

        // The adapter holds this exact Vector object and takes its row count from it. A refresh
        // only shows if ars_list is refilled in place, not replaced by a new Vector, followed by
        // notifyDataSetChanged(). Every other *_list must have an entry at every index of
        // ars_list, or that row's fields stay at layout defaults.
        main_adapter = new ArrayAdapter<String> (this,row_zakaz_layout,ars_list)
        {
            @SuppressLint("SetTextI18n")
            public View getView (final int position, View convertView, final ViewGroup parent)
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on every call and convertView is never reused. Each row
                // therefore starts from the layout's defaults, which the visibility and image
                // resets below rely on.
                View rowView = inflater.inflate(row_zakaz_layout, parent,false);
                int par = position%2;

                // Clicks are handled on the row view itself. This is why the ListView's own item
                // click listener below is empty.
                rowView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try {
                            // The id is read when the row is clicked, not when it was bound. After
                            // a reload the click acts on whatever order now sits at that position.
                            // The placeholder row has an empty id and does nothing.
                            final String z_id=id_list.get(position).toString();
                            if(z_id.length()>0)
                                show_zakaz_active(z_id);//просмотр заказа
                        }catch (Exception ignored){}
                    }
                });




                //******** объекты таблицы **********
                TableLayout table = (TableLayout) rowView.findViewById(R.id.table);
                TableRow line_adres1 = (TableRow) rowView.findViewById(R.id.row1);
                TableRow line_adres2 = (TableRow) rowView.findViewById(R.id.row2);
                TableRow line_adres3 = (TableRow) rowView.findViewById(R.id.row3);
                TableRow line_adres4 = (TableRow) rowView.findViewById(R.id.row4);
                TableRow line_adres5 = (TableRow) rowView.findViewById(R.id.row5);
                TableRow line_adres6 = (TableRow) rowView.findViewById(R.id.row6);
                TableRow line_adres7 = (TableRow) rowView.findViewById(R.id.row7);
                TableRow line_adres8 = (TableRow) rowView.findViewById(R.id.row8);
                TableRow line_adres9 = (TableRow) rowView.findViewById(R.id.row9);

                TableLayout start_table = (TableLayout) rowView.findViewById(R.id.start_table);
                // The row layout can carry other visibility values. All three tables are forced
                // visible, then each branch hides what it does not need.
                start_table.setVisibility(View.VISIBLE);

                TableLayout status_table = (TableLayout) rowView.findViewById(R.id.status_table);
                status_table.setVisibility(View.VISIBLE);

                ImageView zakaz_image = (ImageView) rowView.findViewById(R.id.zakaz_image);
                TextView zakaz_info = (TextView) rowView.findViewById(R.id.zakaz_info);


                TableLayout finish_table = (TableLayout) rowView.findViewById(R.id.finish_table);
                finish_table.setVisibility(View.VISIBLE);
                ImageView sum_image = (ImageView) rowView.findViewById(R.id.sum_image);
                TextView sum_info = (TextView) rowView.findViewById(R.id.sum_info);
                ImageView date_image = (ImageView) rowView.findViewById(R.id.date_image);
                TextView date_info = (TextView) rowView.findViewById(R.id.date_info);
                ImageView km_image = (ImageView) rowView.findViewById(R.id.km_image);
                TextView km_info = (TextView) rowView.findViewById(R.id.km_info);
                TextView temp1 = (TextView)rowView.findViewById(R.id.temp1);
                TextView temp2 = (TextView)rowView.findViewById(R.id.temp2);


                //******* Автомобиль найден **********
                ImageView car_img = (ImageView) rowView.findViewById(R.id.car_image);
                TextView car_info = (TextView) rowView.findViewById(R.id.car_info);
                //****** Список адресов заказа *******
                TextView list_name1 = (TextView) rowView.findViewById(R.id.list_name1);
                ImageView list_image_top1 = (ImageView) rowView.findViewById(R.id.list_image_top1);
                ImageView list_image_center1 = (ImageView) rowView.findViewById(R.id.list_image_center1);
                ImageView list_image_bottom1 = (ImageView) rowView.findViewById(R.id.list_image_bottom1);

                TextView list_name2 = (TextView) rowView.findViewById(R.id.list_name2);
                ImageView list_image_top2 = (ImageView) rowView.findViewById(R.id.list_image_top2);
                ImageView list_image_center2 = (ImageView) rowView.findViewById(R.id.list_image_center2);
                ImageView list_image_bottom2 = (ImageView) rowView.findViewById(R.id.list_image_bottom2);


                TextView list_name3 = (TextView) rowView.findViewById(R.id.list_name3);
                ImageView list_image_top3 = (ImageView) rowView.findViewById(R.id.list_image_top3);
                ImageView list_image_center3 = (ImageView) rowView.findViewById(R.id.list_image_center3);
                ImageView list_image_bottom3 = (ImageView) rowView.findViewById(R.id.list_image_bottom3);


                TextView list_name4 = (TextView) rowView.findViewById(R.id.list_name4);
                ImageView list_image_top4 = (ImageView) rowView.findViewById(R.id.list_image_top4);
                ImageView list_image_center4 = (ImageView) rowView.findViewById(R.id.list_image_center4);
                ImageView list_image_bottom4 = (ImageView) rowView.findViewById(R.id.list_image_bottom4);


                TextView list_name5 = (TextView) rowView.findViewById(R.id.list_name5);
                ImageView list_image_top5 = (ImageView) rowView.findViewById(R.id.list_image_top5);
                ImageView list_image_center5 = (ImageView) rowView.findViewById(R.id.list_image_center5);
                ImageView list_image_bottom5 = (ImageView) rowView.findViewById(R.id.list_image_bottom5);


                TextView list_name6 = (TextView) rowView.findViewById(R.id.list_name6);
                ImageView list_image_top6 = (ImageView) rowView.findViewById(R.id.list_image_top6);
                ImageView list_image_center6 = (ImageView) rowView.findViewById(R.id.list_image_center6);
                ImageView list_image_bottom6 = (ImageView) rowView.findViewById(R.id.list_image_bottom6);


                TextView list_name7 = (TextView) rowView.findViewById(R.id.list_name7);
                ImageView list_image_top7 = (ImageView) rowView.findViewById(R.id.list_image_top7);
                ImageView list_image_center7 = (ImageView) rowView.findViewById(R.id.list_image_center7);
                ImageView list_image_bottom7 = (ImageView) rowView.findViewById(R.id.list_image_bottom7);


                TextView list_name8 = (TextView) rowView.findViewById(R.id.list_name8);
                ImageView list_image_top8 = (ImageView) rowView.findViewById(R.id.list_image_top8);
                ImageView list_image_center8 = (ImageView) rowView.findViewById(R.id.list_image_center8);
                ImageView list_image_bottom8 = (ImageView) rowView.findViewById(R.id.list_image_bottom8);


                TextView list_name9 = (TextView) rowView.findViewById(R.id.list_name9);
                ImageView list_image_top9 = (ImageView) rowView.findViewById(R.id.list_image_top9);
                ImageView list_image_center9 = (ImageView) rowView.findViewById(R.id.list_image_center9);
                ImageView list_image_bottom9 =(ImageView) rowView.findViewById(R.id.list_image_bottom9);


                //*********** сбрасываем картинки ********
                list_image_top1.setImageResource(0);
                // Top and bottom images start empty for every stop. The connector lines are drawn
                // later as backgrounds, so only the loop below decides which stops are joined.
                list_image_bottom1.setImageResource(0);

                list_image_top2.setImageResource(0);
                list_image_bottom2.setImageResource(0);

                list_image_top3.setImageResource(0);
                list_image_bottom3.setImageResource(0);

                list_image_top4.setImageResource(0);
                list_image_bottom4.setImageResource(0);

                list_image_top5.setImageResource(0);
                list_image_bottom5.setImageResource(0);

                list_image_top6.setImageResource(0);
                list_image_bottom6.setImageResource(0);

                list_image_top7.setImageResource(0);
                list_image_bottom7.setImageResource(0);

                list_image_top8.setImageResource(0);
                list_image_bottom8.setImageResource(0);

                list_image_top9.setImageResource(0);
                list_image_bottom9.setImageResource(0);


                // Stop names take the text colour of the current theme. Rows are new each time, so
                // this runs on every bind.
                if(Main.Theme_Day)
                {
                    list_name1.setTextColor(Main.theme_text_color_day);
                    list_name2.setTextColor(Main.theme_text_color_day);
                    list_name3.setTextColor(Main.theme_text_color_day);
                    list_name4.setTextColor(Main.theme_text_color_day);
                    list_name5.setTextColor(Main.theme_text_color_day);
                    list_name6.setTextColor(Main.theme_text_color_day);
                    list_name7.setTextColor(Main.theme_text_color_day);
                    list_name8.setTextColor(Main.theme_text_color_day);
                    list_name9.setTextColor(Main.theme_text_color_day);
                }
                else
                {
                    list_name1.setTextColor(Main.theme_text_color_night);
                    list_name2.setTextColor(Main.theme_text_color_night);
                    list_name3.setTextColor(Main.theme_text_color_night);
                    list_name4.setTextColor(Main.theme_text_color_night);
                    list_name5.setTextColor(Main.theme_text_color_night);
                    list_name6.setTextColor(Main.theme_text_color_night);
                    list_name7.setTextColor(Main.theme_text_color_night);
                    list_name8.setTextColor(Main.theme_text_color_night);
                    list_name9.setTextColor(Main.theme_text_color_night);
                }


                //****** загрузка данных списка ******
                String zakaz_id = "";
                // zakaz_id starts as "" and type_zakaz as 0. If the id or type cannot be read, the
                // row falls through to the "no orders" placeholder below and no addresses are
                // drawn.
                int type_zakaz = 0;
                final String status_zakaz;
                final String date_zakaz;
                final String time_zakaz;
                final String zakaz_summa;
                final String zakaz_bonus;
                final String car_status;
                final String car_info_text;
                final String car_min;
                final String car_time;
                final String car_km;
                final int car_beznal;
                final int car_pred;
                final Spanned car_html;
                try
                {
                    // Any failure here (index out of range, non-numeric type) skips the whole
                    // inner block. The row is then treated as the empty placeholder.
                    zakaz_id=id_list.elementAt(position).toString();
                    // The type decides only whether addresses are drawn, and only type 1 gets
                    // them.
                    type_zakaz=Integer.valueOf(type_list.elementAt(position).toString());

                    // ошибка в данных строки не мешает выводу адресов ниже
                    try
                    {
                        // Field reads and parses happen before anything is shown. A bad beznal,
                        // pred or bonus number throws here or at the bonus check, and everything
                        // after that point keeps its layout default.
                        status_zakaz=status_list.elementAt(position).toString();
                        date_zakaz=date_list.elementAt(position).toString();
                        time_zakaz=time_list.elementAt(position).toString();
                        zakaz_summa=summa_list.elementAt(position).toString();
                        zakaz_bonus=bonus_list.elementAt(position).toString();
                        car_status=car_status_list.elementAt(position).toString();
                        car_info_text=car_info_list.elementAt(position).toString();
                        car_min=car_min_list.elementAt(position).toString();
                        car_time=car_time_list.elementAt(position).toString();
                        car_km=km_list.elementAt(position).toString();
                        car_beznal= Integer.parseInt(beznal_list.elementAt(position).toString());
                        car_pred=Integer.parseInt(pred_list.elementAt(position).toString());

                        // The car text is HTML and is shown as parsed, both here and in the
                        // found-car branch.
                        car_html= Html.fromHtml(car_info_text);

                        //******* Информация по авто **********
                        car_info.setText(car_html);

                        //******* данные заказа ********
                        date_info.setText(Html.fromHtml(time_zakaz+"<br>"+date_zakaz));
                        // The bonus appears in brackets only when it is non-empty and above zero.
                        // For summa "150" and bonus "20" the text is 150(20)₴, with the bracket
                        // and currency sign in small type. A non-numeric bonus throws and ends the
                        // inner block.
                        if(zakaz_bonus.length()>0 && Integer.parseInt(zakaz_bonus)>0)sum_info.setText(Html.fromHtml(zakaz_summa+"<small>(<font color='#2E86C1'>"+Integer.parseInt(zakaz_bonus)+"</font>)</small>"+"<small>\u20b4</small>"));
                        else sum_info.setText(Html.fromHtml(zakaz_summa+"<small>\u20b4</small>"));

                        km_info.setText(Html.fromHtml(car_km+"<small>км.</small>"));

                        Boolean archive;
                        // An order counts as archived when its archive_list entry starts with "1".
                        // Any other value, including empty, is treated as active.
                        if(archive_list.elementAt(position).toString().indexOf("1")==0) archive=true;
                        else archive=false;

                        if(archive)
                        {
                            // For archived orders the finish table is hidden only when there is no
                            // car text. Otherwise sum, date and distance stay visible.
                            if(car_info_text.length()==0) finish_table.setVisibility(View.GONE);

                            // A status starting with "N" means the order completed. Every other
                            // status, empty included, is shown as canceled by the next block.
                            if(status_zakaz.indexOf("N")==0)
                            {
                                if(Main.my_lang==0) {
                                    zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Успешный</font></b></i></small>"));
                                }
                                if(Main.my_lang==1) {
                                    zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Успішне</font></b></i></small>"));
                                }
                                if(Main.my_lang==2) {
                                    zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Successful</font></b></i></small>"));
                                }

                                zakaz_image.setImageResource(R.drawable.image_check2_day);
                                zakaz_image.setImageResource(R.drawable.image_check_blue_test);
                            }

                            if(status_zakaz.indexOf("N")!=0)
                            {
                                if(Main.my_lang==0)  zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#bd0000'>Отменен</font></b></i></small>"));
                                if(Main.my_lang==1)  zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#bd0000'>Скасовано</font></b></i></small>"));
                                if(Main.my_lang==2)  zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#bd0000'>Canceled</font></b></i></small>"));
                                zakaz_image.setImageResource(R.drawable.image_delete_red_day);

                            }
                        }
                        else
                        {
                            //***** нет принятого заказа ********
                            if(car_info_text.length()==0) {
                                // An active order with no car text is still searching. The car
                                // line carries the waiting text and the status table is hidden.
                                if (Main.my_lang == 0) car_info.setText(Html.fromHtml("Идет поиск авто. Ожидайте..."));
                                if (Main.my_lang == 1) car_info.setText(Html.fromHtml("Йде пошук авто. Чекайте..."));
                                if (Main.my_lang == 2) car_info.setText(Html.fromHtml("The car is being searched. Wait..."));

                                finish_table.setVisibility(View.VISIBLE);
                                status_table.setVisibility(View.GONE);
                            }



                            //****** успешно найдено ******
                            if(car_info_text.length()>0)
                            {
                                finish_table.setVisibility(View.VISIBLE);
                                car_info.setText(Html.fromHtml(car_info_text));

                                status_table.setVisibility(View.VISIBLE);

                                // The check image is the default for a found car. Only the
                                // reserved case below replaces it with the lock.
                                zakaz_image.setImageResource(R.drawable.image_check_blue_test);
                                // car_status is matched by prefix. A value that matches none of
                                // the four prefixes leaves zakaz_info at its layout text, while
                                // the car info stays visible.
                                if (car_status.indexOf("zakaz_car_find")==0) {
                                    // pred == 1 marks an order booked ahead of time. The message
                                    // then shows the booked date and time instead of a wait.
                                    if(car_pred==1){
                                        zakaz_image.setImageResource(R.drawable.image_lock_day);
                                        if (Main.my_lang == 0)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Забронирован за авто. Будет " + date_zakaz + " " + time_zakaz));
                                        if (Main.my_lang == 1)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Заброньовано за авто. Буде " + date_zakaz + " " + time_zakaz));
                                        if (Main.my_lang == 2)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Will be " + date_zakaz + " " + time_zakaz));
                                    }
                                    if(car_pred!=1){
                                        if (Main.my_lang == 0)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто найдено. Ожидайте...</font></b></i></small>"));
                                        if (Main.my_lang == 1)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто знайдено. Чекайте...</font></b></i></small>"));
                                        if (Main.my_lang == 2)
                                            zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Wait...</font></b></i></small>"));
                                    }
                                }
                                // car_min is inserted as given, so the minutes shown are whatever
                                // the list holds for this row.
                                if (car_status.indexOf("zakaz_car_podacha") == 0) {
                                    if (Main.my_lang == 0)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто найдено. Будет через <big>" + car_min + "</big> мин.</font></b></i></small>"));
                                    if (Main.my_lang == 1)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто знайдено. Буде через <big>" + car_min + "</big> хв.</font></b></i></small>"));
                                    if (Main.my_lang == 2)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Will be through <big>" + car_min + "</big> min.</font></b></i></small>"));
                                }
                                if (car_status.indexOf("zakaz_car_wait") == 0) {
                                    if (Main.my_lang == 0)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто на месте. Выходите....</font></b></i></small>"));
                                    if (Main.my_lang == 1)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Авто на місці. Виходьте....</font></b></i></small>"));
                                    if (Main.my_lang == 2)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>\u0421ar found. Come out....</font></b></i></small>"));
                                }
                                if (car_status.indexOf("zakaz_car_client") == 0) {
                                    if (Main.my_lang == 0)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Счастливого пути.</font></b></i></small>"));
                                    if (Main.my_lang == 1)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Щасливої дороги.</font></b></i></small>"));
                                    if (Main.my_lang == 2)
                                        zakaz_info.setText(Html.fromHtml("<small><b><i><font color='#0088ee'>Bon Voyage</font></b></i></small>"));
                                }
                            }
                        }

                        //****** способ оплаты ******
                        try {
                            // Only 1 (card) and 0 (cash) change the payment icon. Any other value
                            // keeps the layout's image.
                            if(car_beznal==1)sum_image.setImageResource(R.drawable.image_card2_day);
                            if(car_beznal==0)sum_image.setImageResource(R.drawable.image_nal_day);
                        }catch (Exception ignored){}

                    }catch (Exception ignored){ }

                }catch (Exception ignored){ }




                //******* нет заказов *********
                try {
                    String note = zakaz_id;
                    // The empty-id row is the placeholder shown when there are no orders. All
                    // tables are hidden and the message goes into car_info. Its wording depends on
                    // view_archive, not on the data.
                    if(note.length()==0) {
                        start_table.setVisibility(View.GONE);
                        table.setVisibility(View.GONE);
                        status_table.setVisibility(View.GONE);

                        if (!view_archive) {
                            if(Main.my_lang==0) note="Нет активных заказов";
                            if(Main.my_lang==1) note="Немає активних замовлень";
                            if(Main.my_lang==2) note="No active orders";
                        }
                        else
                        {
                            if(Main.my_lang==0) note="Нет архивных заказов";
                            if(Main.my_lang==1) note="Немає архівних замовлень";
                            if(Main.my_lang==2) note="No archival orders";
                        }
                        car_img.setImageResource(R.drawable.image_car_photo_day);
                        car_info.setText(Html.fromHtml(note));
                    }
                }catch (Exception ignored){}

                // Only type 1 orders get their address list drawn. Other types keep the address
                // rows exactly as the layout defines them.
                if(type_zakaz==1)
                {

                    //***** заполняем адреса заказа
                    address_list.clear();
                    // address_list is one shared static scratch list, cleared and refilled for
                    // each row. This only works because getView always runs on the UI thread, one
                    // row at a time.
                    String ar=ars_list.get(position).toString();
                    // The regex "\\~~" matches the literal two-character separator "~~", and empty
                    // pieces are dropped below. So "A~~~~B" yields two stops, and a string with no
                    // separator yields one.
                    String[] words = ar.split("\\~~");

                    for(int i=0;i<words.length;i++)
                    {
                        // Empty pieces come from leading, trailing or repeated separators and are
                        // skipped, so they never produce a blank stop.
                        if(words[i].length()>0) address_list.add(words[i]);
                    }

                    // With zero addresses, ars is 0. All nine rows are hidden below and the loop
                    // never runs.
                    int ars = address_list.size();

                    // A single address is padded with a localized "in the city" stop so the row
                    // always shows a start and an end. ars becomes 2. When my_lang is outside 0..2
                    // nothing is appended, but ars is still 2, so elementAt(1) throws and no stop
                    // text is drawn for this row.
                    if(ars==1)
                    {
                        if(Main.my_lang==0) address_list.add("По городу");
                        if(Main.my_lang==1) address_list.add("По місту");
                        if(Main.my_lang==2) address_list.add("In the city");
                        ars=2;
                    }

                    // Every row is hidden first, then rows 1..min(ars, 9) are shown. A trip of 4
                    // stops shows rows 1 to 4.
                    line_adres1.setVisibility(View.GONE);
                    line_adres2.setVisibility(View.GONE);
                    line_adres3.setVisibility(View.GONE);
                    line_adres4.setVisibility(View.GONE);
                    line_adres5.setVisibility(View.GONE);
                    line_adres6.setVisibility(View.GONE);
                    line_adres7.setVisibility(View.GONE);
                    line_adres8.setVisibility(View.GONE);
                    line_adres9.setVisibility(View.GONE);

                    if(ars==1)line_adres1.setVisibility(View.VISIBLE);
                    if(ars==2)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                    }
                    if(ars==3)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                    }
                    if(ars==4)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                    }
                    if(ars==5)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                    }
                    if(ars==6)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                    }
                    if(ars==7)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                        line_adres7.setVisibility(View.VISIBLE);
                    }
                    if(ars==8)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                        line_adres7.setVisibility(View.VISIBLE);
                        line_adres8.setVisibility(View.VISIBLE);
                    }
                    // Nine or more stops show all nine rows, since there are no more rows to show.
                    if(ars>=9)
                    {
                        line_adres1.setVisibility(View.VISIBLE);
                        line_adres2.setVisibility(View.VISIBLE);
                        line_adres3.setVisibility(View.VISIBLE);
                        line_adres4.setVisibility(View.VISIBLE);
                        line_adres5.setVisibility(View.VISIBLE);
                        line_adres6.setVisibility(View.VISIBLE);
                        line_adres7.setVisibility(View.VISIBLE);
                        line_adres8.setVisibility(View.VISIBLE);
                        line_adres9.setVisibility(View.VISIBLE);
                    }




                    for (int i = 0; i < ars; i++) {

                        // Connector rule: the first stop gets only a bottom connector, and only
                        // when another stop follows. Middle stops get top and bottom. The last
                        // stop gets only top. With 3 stops that gives row1 bottom, row2 top+bottom
                        // and row3 top.
                        if (i + 1 == 1) {
                            if (ars > 1)  list_image_bottom1.setBackgroundResource(Main.theme_button_connect);
                        }

                        if (i + 1 > 1) {
                            // Any stop that is not the last gets a bottom connector leading to the
                            // next stop.
                            if (i + 1 != ars) {//если не последний



                                if (i + 1 == 2) {
                                    list_image_top2.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom2.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 3) {
                                    list_image_top3.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom3.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 4) {
                                    list_image_top4.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom4.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 5) {
                                    list_image_top5.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom5.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 6) {
                                    list_image_top6.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom6.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 7) {
                                    list_image_top7.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom7.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 8) {
                                    list_image_top8.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom8.setBackgroundResource(Main.theme_button_connect);
                                }

                                // Indexes 9 and above all land on row 9, so a trip with more than
                                // nine stops draws its connectors on that one row.
                                if (i + 1 >= 9) {
                                    list_image_top9.setBackgroundResource(Main.theme_button_connect);
                                    list_image_bottom9.setBackgroundResource(Main.theme_button_connect);
                                }


                            } else {//если последний

                                // The last stop gets only the top connector, which closes the line
                                // from the stop before it.
                                if (i + 1 == 2) {
                                    list_image_top2.setBackgroundResource(Main.theme_button_connect);
                                }
                                if (i + 1 == 3) {
                                    list_image_top3.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 4) {
                                    list_image_top4.setBackgroundResource(Main.theme_button_connect);
                                }
                                if (i + 1 == 5) {
                                    list_image_top5.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 6) {
                                    list_image_top6.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 7) {
                                    list_image_top7.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 == 8) {
                                    list_image_top8.setBackgroundResource(Main.theme_button_connect);
                                }

                                if (i + 1 >= 9) {
                                    list_image_top9.setBackgroundResource(Main.theme_button_connect);
                                }
                            }

                        }

                        // Address text is parsed as HTML, so markup or entities inside an address
                        // are rendered, not shown literally.
                        if(i+1==1){
                            list_name1.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center1.setImageResource(Main.theme_image_address1);
                        }
                        if(i+1==2){
                            list_name2.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center2.setImageResource(Main.theme_image_address2);
                        }
                        if(i+1==3){
                            list_name3.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center3.setImageResource(Main.theme_image_address3);
                        }
                        if(i+1==4){
                            list_name4.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center4.setImageResource(Main.theme_image_address4);
                        }
                        if(i+1==5){
                            list_name5.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center5.setImageResource(Main.theme_image_address5);
                        }
                        if(i+1==6){
                            list_name6.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center6.setImageResource(Main.theme_image_address6);
                        }
                        if(i+1==7){
                            list_name7.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center7.setImageResource(Main.theme_image_address7);
                        }
                        if(i+1==8){
                            list_name8.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center8.setImageResource(Main.theme_image_address8);
                        }
                        // Rows stop at nine. Every stop from the ninth on is written into row 9,
                        // so each one overwrites the one before. With 11 stops, row 9 ends up
                        // showing stop 11 and stops 9 and 10 are never seen.
                        if(i+1>=9){
                            list_name9.setText(Html.fromHtml(address_list.elementAt(i).toString()));

                            list_image_center9.setImageResource(Main.theme_image_address9);
                        }


                    }
                }//*** конец вывода списка ******


                return rowView;
            }
        };
        // Attached after the adapter is fully defined, so the first layout pass draws rows from
        // the data loaded above.
        zakaz_list.setAdapter(main_adapter);

        // Returning true marks the long press as handled, so the list takes no further action on
        // it.
        zakaz_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
            {
                return true;
            }
        });

        zakaz_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3)
            {
            }
        });



        //***** обрабатываем Handler *************************
        image_handler = new Handler() {
            // A Handler built with no Looper argument in onCreate is tied to the main thread.
            // Background code posts string messages here, and the views are changed on the UI
            // thread. A message whose obj is null throws at toString and is dropped by the catch.
            @SuppressLint("SetTextI18n")
            public void handleMessage(Message msg)
            {
                try{
                    // The action is chosen by the prefix the string starts with. The prefixes are
                    // distinct, so at most one branch acts on a message.
                    String ms = msg.obj.toString();
                    if(ms.length()!=0)//
                    {
                        //******** проверка заказа **********************
                        if(ms.indexOf("check_image_stop")==0)
                        {
                            // The stop message halts the timer first, then pins the last frame,
                            // 65, so a pending tick cannot replace it afterwards.
                            stop_check_timer();
                            dialog_image.setImageResource(R.drawable.www_image_check65);
                        }
                        if(ms.indexOf("check_image_load")==0)
                        {
                            // The handler only reads check_timer_count and never changes it, so
                            // whatever advances the counter decides the frame. Values outside
                            // 1..65 leave the current frame unchanged.
                            if(check_timer_count==1)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check1);
                            }
                            if(check_timer_count==2)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check2);
                            }

                            if(check_timer_count==3)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check3);
                            }

                            if(check_timer_count==4)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check4);
                            }

                            if(check_timer_count==5)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check5);
                            }

                            if(check_timer_count==6)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check6);
                            }

                            if(check_timer_count==7)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check7);
                            }

                            if(check_timer_count==8)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check8);
                            }

                            if(check_timer_count==9)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check9);
                            }

                            if(check_timer_count==10)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check10);
                            }
                            if(check_timer_count==11)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check11);
                            }
                            if(check_timer_count==12)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check12);
                            }
                            if(check_timer_count==13)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check13);
                            }
                            if(check_timer_count==14)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check14);
                            }
                            if(check_timer_count==15)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check15);
                            }
                            if(check_timer_count==16)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check16);
                            }
                            if(check_timer_count==17)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check17);
                            }
                            if(check_timer_count==18)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check18);
                            }
                            if(check_timer_count==19)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check19);
                            }
                            if(check_timer_count==20)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check20);
                            }
                            if(check_timer_count==21)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check21);
                            }
                            if(check_timer_count==22)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check22);
                            }
                            if(check_timer_count==23)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check23);
                            }
                            if(check_timer_count==24)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check24);
                            }
                            if(check_timer_count==25)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check25);
                            }
                            if(check_timer_count==26)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check26);
                            }
                            if(check_timer_count==27)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check27);
                            }
                            if(check_timer_count==28)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check28);
                            }
                            if(check_timer_count==29)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check29);
                            }
                            if(check_timer_count==30)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check30);
                            }

                            if(check_timer_count==31)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check31);
                            }
                            if(check_timer_count==32)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check32);
                            }
                            if(check_timer_count==33)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check33);
                            }
                            if(check_timer_count==34)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check34);
                            }
                            if(check_timer_count==35)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check35);
                            }
                            if(check_timer_count==36)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check36);
                            }
                            if(check_timer_count==37)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check37);
                            }
                            if(check_timer_count==38)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check38);
                            }
                            if(check_timer_count==39)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check39);
                            }
                            if(check_timer_count==40)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check40);
                            }

                            if(check_timer_count==41)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check41);
                            }
                            if(check_timer_count==42)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check42);
                            }
                            if(check_timer_count==43)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check43);
                            }
                            if(check_timer_count==44)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check44);
                            }
                            if(check_timer_count==45)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check45);
                            }
                            if(check_timer_count==46)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check46);
                            }
                            if(check_timer_count==47)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check47);
                            }
                            if(check_timer_count==48)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check48);
                            }
                            if(check_timer_count==49)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check49);
                            }
                            if(check_timer_count==50)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check50);
                            }

                            if(check_timer_count==51)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check51);
                            }
                            if(check_timer_count==52)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check52);
                            }
                            if(check_timer_count==53)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check53);
                            }
                            if(check_timer_count==54)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check54);
                            }
                            if(check_timer_count==55)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check55);
                            }
                            if(check_timer_count==56)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check56);
                            }
                            if(check_timer_count==57)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check57);
                            }
                            if(check_timer_count==58)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check58);
                            }
                            if(check_timer_count==59)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check59);
                            }
                            if(check_timer_count==60)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check60);
                            }

                            if(check_timer_count==61)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check61);
                            }
                            if(check_timer_count==62)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check62);
                            }
                            if(check_timer_count==63)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check63);
                            }
                            if(check_timer_count==64)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check64);
                            }
                            if(check_timer_count==65)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_check65);
                            }
                        }

                        //************** отмена заказа ********************
                        if(ms.indexOf("delete_image_stop")==0)
                        {
                            // Same pattern as the check animation: halt the timer, then show the
                            // final frame, 15.
                            stop_delete_timer();
                            dialog_image.setImageResource(R.drawable.www_image_delete15);
                        }

                        if(ms.indexOf("delete_image_load")==0)
                        {
                            // Delete frames run 1..15. A counter outside that range leaves the
                            // image unchanged. dialog_image must be assigned before these messages
                            // arrive, or the call throws and the message is dropped silently.
                            if(delete_timer_count==1)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete1);
                            }
                            if(delete_timer_count==2)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete2);
                            }

                            if(delete_timer_count==3)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete3);
                            }



                            if(delete_timer_count==4)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete4);
                            }

                            if(delete_timer_count==5)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete5);
                            }

                            if(delete_timer_count==6)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete6);
                            }

                            if(delete_timer_count==7)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete7);
                            }

                            if(delete_timer_count==8)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete8);
                            }

                            if(delete_timer_count==9)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete9);
                            }

                            if(delete_timer_count==10)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete10);
                            }
                            if(delete_timer_count==11)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete11);
                            }
                            if(delete_timer_count==12)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete12);
                            }
                            if(delete_timer_count==13)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete13);
                            }
                            if(delete_timer_count==14)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete14);
                            }
                            if(delete_timer_count==15)
                            {
                                dialog_image.setImageResource(R.drawable.www_image_delete15);
                            }
                        }
                    }
                }catch (Exception ignored){}
            }
        };




        //***** обрабатываем Handler *************************
        main_handler = new Handler() {
            // The handler for list, payment and call messages. It runs on the main thread like
            // image_handler. Each branch tests the start of the message string.
            public void handleMessage(Message msg)
            {
                try{
                    String ms = msg.obj.toString();
                    if(ms.length()!=0)//
                    {
                        //********* Закрытие списка заказов **********
                        if(ms.indexOf("close_zakaz_list")==0)
                        {
                            // Closes this screen on request from other code, since the handlers
                            // are static fields reachable from anywhere.
                            finish();
                        }

                        //************* обновление списка заказов ********************
                        if(ms.indexOf("sys_client_zakaz_list")==0)
                        {
                            // Tab styling follows view_archive: the tab being shown gets the
                            // select colours and the other gets the cancel colours, before the
                            // list is reloaded.
                            if(view_archive) {
                                if(Main.Theme_Day) {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_cancel_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_select_text);
                                }
                                else
                                {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_cancel_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_select_text);
                                }
                            }
                            else
                            {
                                if(Main.Theme_Day) {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_select_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);
                                }
                                else
                                {
                                    b_zakaz_active.setBackgroundResource(Main.theme_button_select_color);
                                    b_zakaz_active.setTextColor(Main.theme_button_select_text);

                                    b_zakaz_archive.setBackgroundResource(Main.theme_button_cancel_color);
                                    b_zakaz_archive.setTextColor(Main.theme_button_cancel_text);
                                }

                            }
                            //******** обновляем список данных ********
                            try {
                                // Reload and notify stay together. The adapter only redraws rows
                                // from the vectors once notifyDataSetChanged() is called after
                                // load_data has refilled them.
                                load_data(view_archive);
                                main_adapter.notifyDataSetChanged();
                            }catch (Exception ignored){}

                        }

                        //****** Вывод сообщения *******************
                        if(ms.indexOf("show_msg")==0)
                        {
                            try{
                                // Only the "msg" element of the message is shown, not the whole
                                // string.
                                String show_msg = Main.get_xml(ms,"msg");

                                show_msg(show_msg);

                            }catch (Exception ignored){}
                        }


                        //****** получение данных о платежных системах для оплаты *****
                        if(ms.indexOf("get_pay_zakaz_now")==0) {
                            try{
                                // The whole message string is passed on, and the payment list is
                                // built from it.
                                show_pay_list_new(ms);
                            }catch (Exception ignored){}
                        }

                        //*********** оплата заказа картой ***********
                        if(ms.indexOf("set_pay_zakaz_archive")==0) {
                            try {
                                Main.pay_card_add = false;
                                // The whole message is stored in Main.pay_xml before pay_system is
                                // read from it. The lines that follow take their values from that
                                // stored copy.
                                Main.pay_xml=ms;

                                // pay_system starting with "1" or "2" picks the payment page. Any
                                // other value opens no page, but the panel, title and web view are
                                // still shown.
                                if(Main.get_xml(Main.pay_xml,"pay_system").indexOf("1")==0) show_pay_now();
                                if(Main.get_xml(Main.pay_xml,"pay_system").indexOf("2")==0) show_pay_now2();

                                show_pay_visible(true);

                                if (Main.my_lang == 0) b_pay_title.setText("Оплатить картой");
                                if (Main.my_lang == 1) b_pay_title.setText("Оплатити карткою");
                                if (Main.my_lang == 2) b_pay_title.setText("Pay by card");
                                b_pay_title.setVisibility(View.VISIBLE);

                                // The web view stays hidden from onCreate until a card payment
                                // message arrives.
                                web.setVisibility(View.VISIBLE);


                            } catch (Exception ignored) {
                            }
                        }
                        //*********** получение данных о конкретном авто для звонка ****************************
                        if(ms.indexOf("get_client_car_call")==0)
                        {
                            // This branch has no inner try. A failure in get_xml or the call
                            // dialog is caught by the outer catch and the message is lost.
                            String call_car = Main.get_xml(ms,"car");
                            String call_mobil = Main.get_xml(ms,"mobil");
                            String call_pay = Main.get_xml(ms,"pay");
                            String call_order = Main.get_xml(ms,"zakaz_id");

                            // An empty number means there is no driver to call. The user gets a
                            // message and the stored current-order fields are left untouched.
                            if(call_mobil.length()>0)
                            {
                                //******* запоминаем выбранное авто **********
                                Main.zakaz_id_now=call_order;
                                // The chosen order, driver number and car code are stored in Main
                                // before the call dialog opens, so they describe the car being
                                // called.
                                Main.zakaz_car_mobil_now=call_mobil;
                                Main.zakaz_car_code_now=call_car;

                                //************ звонок
                                phone = call_mobil;
                                call_phone_show(phone);
                            }
                            else
                            {
                                String title="";


                                if(Main.my_lang==0) title="Номер водителя не определен.";
                                if(Main.my_lang==1) title="Номер водія не визначено.";
                                if(Main.my_lang==2) title="The driver's number is not defined.";

                                show_msg(title);
                            }
                        }


                    }
                }catch (Exception ignored){}
            }

        };

    }//**** end oncreate *****

}
