package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static ArrayList<LatLng> list_now;
    public static GoogleMap map;
    public static Polyline p_line_active;
    public static Timer path_end_timer;
    public static Timer path_start_timer;
    public static Timer path_timer;
    public static Timer wait_timer;
    public static int row_theme;
    /**
     * Passed to setElevation on both dialog buttons. The value is in pixels.
     */
    public static float theme_elevation = 13.0F;
    public static int theme_text_color_day;
    public static int theme_text_color_night;
    /**
     * The RGB part of the pulsing circle fill. Alpha comes from circle_color, circle_color2 and
     * circle_color3.
     */
    public static int theme_circle_color_r = 66;
    public static int theme_circle_color_g = 144;
    public static int theme_circle_color_b = 232;
    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    /**
     * -16777216 is 0xFF000000, opaque black, used as the button text colour.
     */
    public static int theme_button_cancel_text = -16777216;
    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = -16777216;
    /**
     * Selects the text set: 0 Russian, 1 Ukrainian, 2 English.
     */
    public static int my_lang = 1;
    public static boolean Theme_Day = true;

    /**
     * Formats seconds as "mm:ss" with two-digit fields. Example: 125 gives "02:05". Hours are
     * worked out but are not part of the result, so 3725 also gives "02:05".
     */
    public static String inttotime(int all_sec){
        String val_ret="";
        try{
            String vmin_str="";
            String vsec_str="";
            String vchas_str="";
            int vmin=0;
            int vchas=0;
            int vsec=all_sec%60;
            vmin=(all_sec/60)%60;
            vchas=(all_sec/60)/60;
            vsec_str=Integer.toString(vsec);
            vmin_str =Integer.toString(vmin);
            vchas_str=Integer.toString(vchas);
            if(vsec<10)vsec_str="0"+vsec_str;
            if(vmin<10)vmin_str="0"+vmin_str;
            val_ret=vmin_str+":"+vsec_str;
        }catch (Exception e) {
        }
        return val_ret;
    }

    public static CircleOptions circle;
    public static CircleOptions circle2;
    public static CircleOptions circle3;
    /**
     * Alpha from 0 to 255, applied to both the fill and the black stroke of the matching circle.
     */
    public static int  circle_color=200;
    public static int  circle_color2=200;
    public static int  circle_color3=200;

    Button button;

    /**
     * Rebuilds the three parallel vectors (label, card, type) from pay_list_xml and shows them as
     * a one-choice list. Each of the three saved slots (tags with no suffix, "2", "3") is listed
     * only when its token is non-empty, and a "new card" row is always appended last, so index i
     * means the same entry in all three vectors.
     */
    public void show_pay_list_new(String s){
        try{

            // The vectors are static and must already exist. If any of them is null, the exception
            // is caught and no dialog opens.
            pay_name_list.clear();
            pay_card_list.clear();
            pay_type_list.clear();

            String value_card=get_xml(pay_list_xml, "card");
            String value_type=get_xml(pay_list_xml, "type");
            get_xml(pay_list_xml, "phone");
            get_xml(pay_list_xml, "email");
            String value_token=get_xml(pay_list_xml, "token");

            String value_card2=get_xml(pay_list_xml, "card2");
            String value_type2=get_xml(pay_list_xml, "type2");
            get_xml(pay_list_xml, "phone2");
            get_xml(pay_list_xml, "email2");
            String value_token2=get_xml(pay_list_xml, "token2");

            String value_card3=get_xml(pay_list_xml, "card3");
            String value_type3=get_xml(pay_list_xml, "type3");
            get_xml(pay_list_xml, "phone3");
            get_xml(pay_list_xml, "email3");
            String value_token3=get_xml(pay_list_xml, "token3");

            get_xml(pay_list_xml, "zakaz");
            get_xml(pay_list_xml, "sum");

            // An empty type falls back to "Card" so the row still gets the generic card icon.
            if(value_type.length()==0)value_type="Card";
            if(value_type2.length()==0)value_type2="Card";
            if(value_type3.length()==0)value_type3="Card";

            if(value_token.length()>0){
                pay_name_list.add(value_card);
                pay_card_list.add(value_card);
                pay_type_list.add(value_type);
                // zakaz_pay_id moves to the last listed slot whose card string zakaz_card_name
                // starts with. If zakaz_card_name is non-empty and no slot matches, zakaz_pay_id
                // keeps whatever value it had before this call.
                if((zakaz_card_name.length()>0)&&(zakaz_card_name.indexOf(value_card)==0))zakaz_pay_id=pay_name_list.size()-1;
            }
            if(value_token2.length()>0){
                pay_name_list.add(value_card2);
                pay_card_list.add(value_card2);
                pay_type_list.add(value_type2);
                if((zakaz_card_name.length()>0)&&(zakaz_card_name.indexOf(value_card2)==0))zakaz_pay_id=pay_name_list.size()-1;
            }
            if(value_token3.length()>0){
                pay_name_list.add(value_card3);
                pay_card_list.add(value_card3);
                pay_type_list.add(value_type3);
                if((zakaz_card_name.length()>0)&&(zakaz_card_name.indexOf(value_card3)==0))zakaz_pay_id=pay_name_list.size()-1;
            }
            // Only my_lang 0, 1 and 2 have a label; any other value adds a row with an empty
            // title.
            String new_card="";
            if(my_lang==2)new_card="New card";
            if(my_lang==1)new_card="Нова карта";
            if(my_lang==0)new_card="Новая карта";
            pay_name_list.add(new_card);
            // The empty card string marks the "new card" row. Selecting it copies "" into
            // zakaz_card_name, and pay_ok then sends the order with empty card, type, phone, email
            // and token.
            pay_card_list.add("");
            pay_type_list.add("Card");
            // An empty zakaz_card_name means nothing saved is chosen, so the check mark starts on
            // the "new card" row.
            if(zakaz_card_name.length()==0)zakaz_pay_id=pay_name_list.size()-1;

            final AlertDialog dialog =new AlertDialog.Builder(Main.this).create();

            LayoutInflater inflater = getLayoutInflater();
            View convertView = (View) inflater.inflate(R.layout.pay_layout, null);

            Button pay_ok   = (Button) convertView.findViewById(R.id.button_pay);
            Button pay_cancel= (Button) convertView.findViewById(R.id.button_cancel);
            //由于我们不需要Action的样式,此時要覆寫掉他,換成我們自訂的樣式
            pay_ok.setBackgroundResource(theme_button_active_color);
            pay_ok.setTextColor(theme_button_active_text);
            pay_cancel.setBackgroundResource(theme_button_cancel_color);
            pay_cancel.setTextColor(theme_button_cancel_text);
            try{
                pay_ok.setElevation(theme_elevation);
                pay_cancel.setElevation(theme_elevation);
                //消除按下產生的陰影
                pay_ok.setStateListAnimator(null);
                pay_cancel.setStateListAnimator(null);
            }catch (Exception e) {
            }

            TextView title     = (TextView) convertView.findViewById(R.id.title);
            ListView list      = (ListView) convertView.findViewById(R.id.list);



            if(my_lang==0){
                title.setText("Оплатить картой");
                pay_ok.setText("Далее");
                pay_cancel.setText("Нет");
            }
            if(my_lang==1){
                title.setText("Оплатити карткою");
                pay_ok.setText("Далі");
                pay_cancel.setText("Ні");
            }
            if(my_lang==2){
                title.setText("Pay by card");
                pay_ok.setText("Next");
                pay_cancel.setText("No");
            }

            //改變List的鏈接線顏色
            if(Theme_Day){
                list.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
                list.setDividerHeight(1);
                list.setSelector(R.drawable.list_zakaz_style_day);
            }else{
                list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
                list.setDividerHeight(1);
                list.setSelector(R.drawable.list_zakaz_style_night);
            }

            if(Theme_Day){
                row_theme=R.layout.row_oplata_layout_day;
            }else{
                row_theme=R.layout.row_oplata_layout_night;
            }
            // Rows are inflated fresh on every call instead of reusing convertView. As a result,
            // the GONE/VISIBLE state set below never carries over from another position.
            final ArrayAdapter list_adapter = new ArrayAdapter<String>(Main.this,row_theme,pay_name_list) {
                @Override
                public View getView(final int position,View convertView, ViewGroup parent){
                    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View rowView = inflater.inflate(row_theme, parent, false);

                    TextView title_item     = (TextView) rowView.findViewById(R.id.title);
                    TextView title_item2    = (TextView) rowView.findViewById(R.id.title2);
                    ImageView image_item    = (ImageView) rowView.findViewById(R.id.list_image);
                    ImageView image_item2   = (ImageView) rowView.findViewById(R.id.list_image2);
                    ImageView image_item3   = (ImageView) rowView.findViewById(R.id.list_image3);


                    image_item.setVisibility(View.GONE);
                    image_item2.setVisibility(View.GONE);
                    image_item3.setVisibility(View.GONE);

                    if(Theme_Day){
                        title_item.setTextColor(theme_text_color_day);
                        title_item2.setTextColor(theme_text_color_day);
                    }else{
                        title_item.setTextColor(theme_text_color_night);
                        title_item2.setTextColor(theme_text_color_night);
                    }

                    if(Theme_Day){
                        image_item.setImageResource(R.drawable.image_card2_day);
                    }else{
                        image_item.setImageResource(R.drawable.image_card2_day);
                    }
                    title_item2.setVisibility(View.GONE);
                    image_item2.setVisibility(View.GONE);
                    image_item3.setVisibility(View.GONE);
                    if(position==zakaz_pay_id){
                        if(Theme_Day){
                            image_item2.setImageResource(R.drawable.image_check_day);
                        }else{
                            image_item2.setImageResource(R.drawable.image_check_night);
                        }
                        image_item2.setVisibility(View.VISIBLE);
                    }else{
                        image_item2.setVisibility(View.GONE);
                    }


                    //Если тип карты
                    try{
                        String ss=pay_type_list.get(position).toString();
                        if(ss.length()>0){
                            // Types match by case-insensitive prefix. A type that starts with none
                            // of CARD, MASTERCARD or VISA keeps the icon hidden from the earlier
                            // GONE.
                            if(ss.toUpperCase().indexOf("CARD")==0){
                                if(Theme_Day){
                                    image_item.setImageResource(R.drawable.image_card2_day);
                                }else{
                                    image_item.setImageResource(R.drawable.image_card2_day);
                                }
                                image_item.setVisibility(View.VISIBLE);
                            }
                            if(ss.toUpperCase().indexOf("MASTERCARD")==0){
                                if(Theme_Day){
                                    image_item.setImageResource(R.drawable.image_mastercard);
                                }else{
                                    image_item.setImageResource(R.drawable.image_mastercard);
                                }
                                image_item.setVisibility(View.VISIBLE);
                            }
                            if(ss.toUpperCase().indexOf("VISA")==0){
                                if(Theme_Day){
                                    image_item.setImageResource(R.drawable.image_visa);
                                }else{
                                    image_item.setImageResource(R.drawable.image_visa);
                                }
                                image_item.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e) {
                    }

                    try{
                        if(position<=pay_name_list.size()){
                            // Labels go through Html.fromHtml, so markup in a card string is
                            // rendered, not shown as text.
                            CharSequence fromHtml= Html.fromHtml(pay_name_list.elementAt(position).toString());
                            title_item.setText(fromHtml);
                        }
                    }catch (Exception e) {
                    }
                    return rowView;
                }
            };

            list.setAdapter(list_adapter);

            //讯号接收
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int selected_id,
                                        long arg3) {
                    // Setting zakaz_pay_id and calling notifyDataSetChanged redraws every row,
                    // which moves the check mark to the clicked position.
                    if(selected_id!=-1){
                        try{
                            zakaz_pay_id=selected_id;
                            zakaz_card_name=pay_card_list.get(zakaz_pay_id).toString();
                            list_adapter.notifyDataSetChanged();

                            get_xml(pay_list_xml, "card");
                            get_xml(pay_list_xml, "type");
                            get_xml(pay_list_xml, "phone");
                            get_xml(pay_list_xml, "email");
                            get_xml(pay_list_xml, "token");


                            get_xml(pay_list_xml, "card2");
                            get_xml(pay_list_xml, "type2");
                            get_xml(pay_list_xml, "phone2");
                            get_xml(pay_list_xml, "email2");
                            get_xml(pay_list_xml, "token2");

                            get_xml(pay_list_xml, "card3");
                            get_xml(pay_list_xml, "type3");
                            get_xml(pay_list_xml, "phone3");
                            get_xml(pay_list_xml, "email3");
                            get_xml(pay_list_xml, "token3");


                        }catch (Exception e) {
                        }
                    }
                }
            });


            pay_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot data is read again from pay_list_xml here rather than from the
                    // vectors. Each of the three slots is tested on its own, so every slot whose
                    // card starts with zakaz_card_name sends its own set_pay_zakaz_now command.
                    // The dialog is dismissed in every case, even when no command went out.
                    if(zakaz_pay_id!=-1){
                        String value_zakaz=get_xml(pay_list_xml, "zakaz");
                        String value_summa=get_xml(pay_list_xml, "sum");
                        String value_zs=get_xml(pay_list_xml, "pzs");
                        String value_zc=get_xml(pay_list_xml, "pzc");
                        String value_card=get_xml(pay_list_xml, "card");
                        String value_type=get_xml(pay_list_xml, "type");
                        String value_phone=get_xml(pay_list_xml, "phone");
                        String value_email=get_xml(pay_list_xml, "email");
                        String value_token=get_xml(pay_list_xml, "token");

                        String value_card2=get_xml(pay_list_xml, "card2");
                        String value_type2=get_xml(pay_list_xml, "type2");
                        String value_phone2=get_xml(pay_list_xml, "phone2");
                        String value_email2=get_xml(pay_list_xml, "email2");
                        String value_token2=get_xml(pay_list_xml, "token2");

                        String value_card3=get_xml(pay_list_xml, "card3");
                        String value_type3=get_xml(pay_list_xml, "type3");
                        String value_phone3=get_xml(pay_list_xml, "phone3");
                        String value_email3=get_xml(pay_list_xml, "email3");
                        String value_token3=get_xml(pay_list_xml, "token3");

                        // An empty name is the "new card" choice, so only the order, sum, zs and
                        // zc values are filled in.
                        if((zakaz_card_name.length()==0)){
                            //Если это новый
                            send_cmd("set_pay_zakaz_now|<summa>"+value_summa+"</summa><card></card><type></type><phone></phone><email></email><token></token><zakaz>"+value_zakaz+"</zakaz><zs>"+value_zs+"</zs><zc>"+value_zc+"</zc>");
                        }

                        if((zakaz_card_name.length()>0))
                        {
                            // Here the test runs the other way from the listing step: the slot's
                            // card must start with zakaz_card_name. After a row click
                            // zakaz_card_name is an exact copy of a listed card, so its own slot
                            // matches.
                            if((value_card.indexOf(zakaz_card_name)==0)){
                                send_cmd("set_pay_zakaz_now|<summa>"+value_summa+"</summa><card>"+value_card+"</card><type>"+value_type+"</type><phone>"+value_phone+"</phone><email>"+value_email+"</email><token>"+value_token+"</token><zakaz>"+value_zakaz+"</zakaz><zs>"+value_zs+"</zs><zc>"+value_zc+"</zc>");
                            }
                            if((value_card2.indexOf(zakaz_card_name)==0)){
                                send_cmd("set_pay_zakaz_now|<summa>"+value_summa+"</summa><card>"+value_card2+"</card><type>"+value_type2+"</type><phone>"+value_phone2+"</phone><email>"+value_email2+"</email><token>"+value_token2+"</token><zakaz>"+value_zakaz+"</zakaz><zs>"+value_zs+"</zs><zc>"+value_zc+"</zc>");
                            }
                            if((value_card3.indexOf(zakaz_card_name)==0)){
                                send_cmd("set_pay_zakaz_now|<summa>"+value_summa+"</summa><card>"+value_card3+"</card><type>"+value_type3+"</type><phone>"+value_phone3+"</phone><email>"+value_email3+"</email><token>"+value_token3+"</token><zakaz>"+value_zakaz+"</zakaz><zs>"+value_zs+"</zs><zc>"+value_zc+"</zc>");
                            }
                        }



                    }
                    dialog.dismiss();
                }
            });


            pay_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            // A fully transparent window background lets the shape of pay_layout show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setView(convertView);
            dialog.show();
        }catch (Exception e) {
        }
    }

    /**
     * Returns a square of the shorter side plus pad, with the bitmap centred so the longer side is
     * cropped. Example: a 100x80 bitmap gives an 82x82 output drawn at offset (-9, 1). round 0
     * gives a circle with a white border, 30 and 150 give that corner radius, any other value
     * gives square corners. Returns null on any failure.
     */
    private Drawable createRoundImageWithBorder(Bitmap bitmap,int round) {
        try{
            int bitmapWidth=bitmap.getWidth();
            int bitmapHeight=bitmap.getHeight();
            int pad=2;//白边宽度
            int width=Math.min(bitmapWidth, bitmapHeight)+pad;
            int height=width;

            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(bitmap,(width-bitmapWidth)/2, (height-bitmapHeight)/2, null);

            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(pad);
            borderPaint.setColor(Color.WHITE);
            if(round==0){
                // The stroke is centred on radius width/2, so half of its 2 px falls outside the
                // bitmap edge.
                canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, width / 2, borderPaint);
            }

            RoundedBitmapDrawable s = RoundedBitmapDrawableFactory.create(getResources(), output);
            s.setGravity(Gravity.CENTER);
            if(round==0){
                s.setCircular(true);
            }
            if(round==30){
                s.setCornerRadius(30);
            }
            if(round==150){
                s.setCornerRadius(150);
            }
            return s;
        } catch (Exception e) {
            return null;
        }
    }

    public static ProgressBar b_prog;
    /**
     * SRC_IN keeps each drawable's own alpha and replaces its colour, tinting both the spinning
     * and the determinate forms. Nothing happens if b_prog has not been set.
     */
    public static void set_prog_color(int color){
        try{
            b_prog.getIndeterminateDrawable().setColorFilter(color,  PorterDuff.Mode.SRC_IN );
            b_prog.getProgressDrawable().setColorFilter(color,  PorterDuff.Mode.SRC_IN );
        }catch (Exception e) {
        }
    }

    public static Circle my_circle;
    public static Circle my_circle2;
    public static Circle my_circle3;

    /**
     * Adds three circles on the same centre, all starting at radius 0. Colour and alpha are read
     * once at call time, so later theme changes do not touch circles already on the map. If map is
     * null, the first addCircle throws and nothing is added.
     */
    public void start_circle(final double tmp_lat,final double tmp_lng){
        try{
            final int r=theme_circle_color_r;
            final int g=theme_circle_color_g;
            final int b=theme_circle_color_b;
            circle=null;
            circle=new CircleOptions();
            circle.center(new LatLng(tmp_lat, tmp_lng));
            circle.fillColor(Color.argb(circle_color, r,g,b));
            circle.radius(0);
            circle.strokeWidth((float) 1.0);
            circle.strokeColor(Color.argb(circle_color, 0,0,0));
            my_circle=map.addCircle(circle);
            start_load_circle(20);
            circle2=null;
            circle2=new CircleOptions();
            circle2.center(new LatLng(tmp_lat, tmp_lng));
            circle2.fillColor(Color.argb(circle_color2, r,g,b));
            circle2.radius(0);
            circle2.strokeWidth((float) 1.0);
            circle2.strokeColor(Color.argb(circle_color2, 0,0,0));
            my_circle2=map.addCircle(circle2);
            start_load_circle2(20,1000);
            circle3=null;
            circle3=new CircleOptions();
            circle3.center(new LatLng(tmp_lat, tmp_lng));
            circle3.fillColor(Color.argb(circle_color3, r,g,b));
            circle3.radius(0);
            circle3.strokeWidth((float) 1.0);
            circle3.strokeColor(Color.argb(circle_color3, 0,0,0));
            my_circle3=map.addCircle(circle3);
            start_load_circle3(20,2000);
        }catch (Exception e) {
        }
    }
    public void stop_circle(){
        try{
            stop_load_circle();
            stop_load_circle2();
            stop_load_circle3();
        }catch (Exception e) {
        }
        try{
            my_circle=null;
            my_circle2=null;
            my_circle3=null;
        }catch (Exception e) {
        }
    }

    public void vibrate_now(){
        try {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(1000);
        } catch (Exception e) {
        }
    }

    /**
     * The timers are cancelled before the path is cleared, so no later scheduled run refills
     * list_now after it is emptied.
     */
    public void stop_path_timer(){
        try {
            if(wait_timer!= null){
                wait_timer.cancel();
                wait_timer=null;
            }
            if(path_timer!= null){
                path_timer.cancel();
                path_timer=null;
            }
            if(path_start_timer!= null){
                path_start_timer.cancel();
                path_start_timer=null;
            }
            if(path_end_timer!= null){
                path_end_timer.cancel();
                path_end_timer=null;
            }

            list_now.clear();
            // Setting an empty point list blanks the line on the map. If list_now or p_line_active
            // is already null, this throws, and the catch also skips the ars_now reset.
            p_line_active.setPoints(list_now);
            ars_now=0;
            p_line_active=null;
        } catch (Exception e) {
        }
    }

    public static int ars_now=0;


    /**
     * An empty value means the "new card" row is the chosen payment.
     */
    public static String zakaz_card_name="";
    public static String pay_list_xml="";
    /**
     * An index into the three pay vectors. -1 makes pay_ok only close the dialog.
     */
    public static int zakaz_pay_id;
    /**
     * These three vectors stay index-aligned and are refilled together by show_pay_list_new.
     */
    public static Vector pay_name_list;
    public static Vector pay_card_list;
    public static Vector pay_type_list;
}
