package sss.taxi.myapplication;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static Socket socket;
    public static PrintWriter buf_out;
    public static String my_id = "";
    public static String my_mobil = "";
    public static String my_personal = "";
    public static SharedPreferences settings;
    public ActivityManager task;
    public static int my_lang = 1;   /* 0 - русский, 1 - украинский, 2 - английский */
    public static boolean Theme_Day = true;

    public static String read_param(String par_name) {
        String par_value = "";
        try {
            par_value = settings.getString(par_name, "");
        }
        catch (Exception e){;}
        return par_value;
    }

    public static void save_param_int(String par_name, int par_value) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(par_name, par_value);
            editor.commit();
        }
        catch (Exception e){;}
    }

    public static int read_param_int(String par_name, int def_value) {
        int par_value = 0;
        try {
            par_value = settings.getInt(par_name, def_value);
        }
        catch (Exception e){;}
        return par_value;
    }




    public static void send_cmd(String cmd) {
        try {
            if (socket.isConnected() == true) {
                try {
                    cmd = pack_data(cmd);
                }
                catch (Exception ignored) {;}
                buf_out.write(cmd + "\r\n");
                buf_out.flush();
            }
        } catch(Exception e){;}
    }

    private boolean Restore_Task() {
	try{
            ActivityManager.RunningTaskInfo curr_task;
            List<ActivityManager.RunningTaskInfo> l_task = task.getRunningTasks(1);
            if (!l_task.isEmpty()) {
        	curr_task = l_task.get(0);
		if (!curr_task.baseActivity.getPackageName().equals(this.getApplicationContext().getPackageName())) {
            	    task.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        	    send_cmd_progress("restore");
        	}
            }
	} catch (Exception ignored) {;}
	return true;
    }




    public void show_city_list() {
        Intent intent = new Intent(this, CityList.class);
        startActivity(intent);
    }

    public void show_address_list(String city_name,String ars_name) {
        Intent intent = new Intent(this, AddressList.class);
        intent.putExtra("p_city", city_name);
	intent.putExtra("p_address", ars_name);
        startActivity(intent);
    }

    public void show_favorite_list(int favorite_type) {
        Intent intent = new Intent(this, FavoriteList.class);
        intent.putExtra("id", favorite_type);
        startActivity(intent);
    }

    public void show_menu_list() {
        Intent intent = new Intent(this, MenuList.class);
        startActivity(intent);
    }

    public void show_pay_list() {
        Intent intent = new Intent(this, PayList.class);
        startActivity(intent);
    }

    public static Vector zakaz_param_name_list;
    public static Vector zakaz_param_active_list;
    public static String zakaz_param = "";
    public static String zakaz_remark = "";
    public static String zakaz_podezd = "";

    //Address
    public static Vector ars_list;
    public static Vector xy_list;
    public static Vector type_list;

    public static Vector zakaz_class_name_list;
    public static Vector zakaz_class_summa_list;
    public static String zakaz_time = "";
    public static String zakaz_date = "";
    public static int zakaz_time_id = 1;
    public static int zakaz_time_day = 1;
    public static String zakaz_card_name = "";
    public static String zakaz_card_image = "";
    public static String zakaz_class = "";
    public static int zakaz_summa = 0;
    public static int zakaz_bonus = 0;
    public static int zakaz_doplata = 0;
  public static int zakaz_oplata = 1;
    public static int zakaz_you_summa = 0;
    public static int skidka_count = 0;
    public static int skidka_procent = 0;
    public static String cmd;
    public static int cars_class_id = 1;
    public static String zakaz_id = "";
    public static ImageView summa_image;
    public static TextView summa_info;
    public static ImageView time_image;
    public static TextView time_info;
    public static Button b_city;
    public static Button b_summa;



    public static void get_zakaz_xml(int zakaz_mode) {
	String class_name = "";
	try {
	    for (int i = 1; i < zakaz_class_name_list.size(); i++) {
		class_name = class_name + zakaz_class_name_list.get(i).toString() + "~~";
	    }
	} catch (Exception ignored) {;}
	
	String class_summa = "";
	try {
	    for (int i = 1; i < zakaz_class_summa_list.size(); i++) {
		class_summa = class_summa + zakaz_class_summa_list.get(i).toString() + "~~";
	    }
	} catch (Exception ignored) {;}
	
    try {
        String cmd_name = "";
        if (zakaz_mode == 0) cmd_name = "sys_client_zakaz_ars";   /*Выбор адреса*/
        if (zakaz_mode == 1) cmd_name = "sys_client_zakaz_new";   /*Хотим сделать заказ*/
        if (zakaz_mode == 2) cmd_name = "sys_client_zakaz_renew"; /*Запрос на изменение*/
        
        String cmd_id = "";
        if (zakaz_mode == 2) cmd_id = zakaz_id;
	
        cmd = cmd_name +
             "|<id>" + my_id + "</id>" +
             "<zakaz_id>" + cmd_id + "</zakaz_id>" +
             "<zakaz_oplata>" + String.valueOf(zakaz_oplata) + "</zakaz_oplata>" +
             "<card_name>" + zakaz_card_name + "</card_name>" +
             "<card_image>" + zakaz_card_image + "</card_image>" +
             "<summa>" + String.valueOf(zakaz_summa + zakaz_doplata -zakaz_bonus) + "</summa>" +
             "<zakaz_summa>" + String.valueOf(zakaz_summa) + "</zakaz_summa>" +
             "<zakaz_doplata>" + String.valueOf(zakaz_doplata) + "</zakaz_doplata>" +
             "<zakaz_bonus>" + String.valueOf(zakaz_bonus) + "</zakaz_bonus>" +
             "<city_name>" + b_city.getText().toString() + "</city_name>" +
             "<mobil>" + my_mobil + "</mobil>" +
  	     "<class_id>" + String.valueOf(cars_class_id) + "</class_id>" +
  	     "<class_name>" + zakaz_class + "</class_name>" +
  	     "<class_list>" + class_name + "</class_list>" +
  	     "<class_summa>" + class_summa + "</class_summa>" +
             "<remark>" + zakaz_remark + "</remark>" +
  	     "<param>" + zakaz_param + "</param>" +
  	     "<podezd>" + zakaz_podezd + "</podezd>" + 
             "<zakaz_pred>" + String.valueOf(zakaz_time_id) + "</zakaz_pred>" +
             "<zakaz_date>" + zakaz_date + "</zakaz_date>" +
             "<zakaz_time>" + zakaz_time + "</zakaz_time>" +
             "<zakaz_day>" + String.valueOf(zakaz_time_day) + "</zakaz_day>" +
             "<personal>" + my_personal + "</personal>" +
  	     "<skidka_count>" + String.valueOf(skidka_count) + "</skidka_count>" +
  	     "<skidka_procent>" + String.valueOf(skidka_procent) + "</skidka_procent>" +
  	     "<you_summa>" + String.valueOf(zakaz_you_summa) + "</you_summa>" +
  	     "<count>" + String.valueOf(ars_list.size()) + "</count>";
  		  
  	     for (int i = 0; i < ars_list.size(); i++) {
  		 String zap_address = ars_list.get(i).toString();
  		 String zap_xy = xy_list.get(i).toString();
  		 String zap_type = type_list.get(i).toString();
  		 cmd = cmd + "<" + String.valueOf(i + 1) + ">" +
  		        "<a>" + zap_address + "</a>" +
  		        zap_xy + 
  		        "<t>" + zap_type + "</t>" +
  		        "</" + String.valueOf(i + 1) + ">";
  	     }
  		  
    	 send_cmd(cmd);
    } catch (Exception ignored) {;}
    }

    public static void get_zakaz_decode(String doc_xml) {
	/*Способ оплаты, сумма бонуса*/
        try {
	    String zakaz_oplata_s = get_xml(doc_xml, "zakaz_oplata");
	    if (zakaz_oplata_s.length() > 0) {
		zakaz_oplata = Integer.parseInt(zakaz_oplata_s);
                if (zakaz_oplata == 1) {
                    if (Theme_Day == true) summa_image.setImageResource(R.drawable.image_nal_day);
                    else  summa_image.setImageResource(R.drawable.image_nal_night);
		    if (my_lang == 0) summa_info.setText(Html.fromHtml("Наличные"));
		    if (my_lang == 1) summa_info.setText(Html.fromHtml("Готівка"));
		    if (my_lang == 2) summa_info.setText(Html.fromHtml("Cash"));
                }
                if (zakaz_oplata == 2) {
                    if (Theme_Day == true) summa_image.setImageResource(R.drawable.image_beznal3_day);
                    else  summa_image.setImageResource(R.drawable.image_beznal3_night);
		    try {
			String zakaz_bonus_s = get_xml(doc_xml, "zakaz_bonus");
			if (zakaz_bonus_s.length() > 0) {
			    zakaz_bonus = Integer.parseInt(zakaz_bonus_s);
			}
		    } catch (Exception ignored) {;}
		    if (my_lang == 0) summa_info.setText(Html.fromHtml("Бонусы-<font color='#2E86C1'><big>" + String.valueOf(zakaz_bonus) + "</big></font><small>₴</small>"));
		    if (my_lang == 1) summa_info.setText(Html.fromHtml("Бонуси-<font color='#2E86C1'><big>" + String.valueOf(zakaz_bonus) + "</big></font><small>₴</small>"));
		    if (my_lang == 2) summa_info.setText(Html.fromHtml("Bonuses-<font color='#2E86C1'><big>" + String.valueOf(zakaz_bonus) + "</big></font><small>₴</small>"));
                }
                if (zakaz_oplata == 3 || zakaz_oplata == 4 || zakaz_oplata == 5) {
                    if (Theme_Day == true) summa_image.setImageResource(R.drawable.image_card2_day);
                    else  summa_image.setImageResource(R.drawable.image_card_night);
		    if (my_lang == 0) summa_info.setText(Html.fromHtml("Карта"));
		    if (my_lang == 1) summa_info.setText(Html.fromHtml("Карта"));
		    if (my_lang == 2) summa_info.setText(Html.fromHtml("Card"));
		    String zakaz_card_name_s = get_xml(doc_xml, "card_name");
		    String zakaz_card_image_s = get_xml(doc_xml, "card_image");
		    zakaz_card_name = get_xml(doc_xml, "card_name");
		    zakaz_card_image = get_xml(doc_xml, "card_image");
		    if (zakaz_card_name_s.length() > 0) {
			summa_info.setText(Html.fromHtml(zakaz_card_name_s));
		    }
		    if (zakaz_card_image_s.length() > 0) {
			if (zakaz_card_image_s.indexOf("4") == 0) {
		    	    if (Theme_Day == true) summa_image.setImageResource(R.drawable.image_mastercard);
            		    else  summa_image.setImageResource(R.drawable.image_mastercard);
			}
			if (zakaz_card_image_s.indexOf("5") == 0) {
		    	    if (Theme_Day == true) summa_image.setImageResource(R.drawable.image_visa);
            		    else  summa_image.setImageResource(R.drawable.image_visa);
			}
		    }
                }
	    }
	}
        catch (Exception ignored) {;}
	
	/*Класс авто*/
        try {
            String class_name_s = get_xml(doc_xml, "class_list");
            String class_summa_s = get_xml(doc_xml, "class_summa");
            reload_class(class_name_s,class_summa_s);
            reload_class_time("");
        }
        catch (Exception ignored) {;}
	
	/*Изменения выбранного класса*/
        try {
            String s_class_id = get_xml(doc_xml, "class_id");
            if (s_class_id.length() > 0) {
		cars_class_id = Integer.parseInt(s_class_id);
		if (cars_class_id >= 1 && cars_class_id <= 9) cars_class_active(cars_class_id);
	    }
        }
        catch (Exception ignored) {;}
	
	/*zakaz_id*/
        zakaz_id = get_xml(doc_xml, "zakaz_id");
	
	/*Класс авто*/
	zakaz_class = get_xml(doc_xml, "class_name");
	
	/*Примечание*/
	zakaz_remark = get_xml(doc_xml, "remark");
	
	/*Параметры*/
	zakaz_param = get_xml(doc_xml, "param");
	
	/*Подъезд*/
	zakaz_podezd = get_xml(doc_xml, "podezd");
		
	/*Забираем имя города*/
	String c_name = get_xml(doc_xml, "city_name");
	if (c_name.length() > 0) {
	    b_city.setText(c_name);
	}
	
	/*Забираем сумму*/
	String s_summa = get_xml(doc_xml, "summa");
	if (s_summa.length() > 0) {
	    b_summa.setText(Html.fromHtml(s_summa + "<small>₴</small>"));
	}
	
	/*Забираем сумму заказа*/
	try {
	    String zakaz_summa_s = get_xml(doc_xml, "zakaz_summa");
	    if (zakaz_summa_s.length() > 0) {
		zakaz_summa = Integer.parseInt(zakaz_summa_s);
	    }
	} catch (Exception ignored) {;}

	/*Забираем доплату*/
	try {
	    String zakaz_doplata_s = get_xml(doc_xml, "zakaz_doplata");
	    if (zakaz_doplata_s.length() > 0) {
		zakaz_doplata = Integer.parseInt(zakaz_doplata_s);
	    }
	} catch (Exception ignored) {;}

	/*Забираем сумму бонуса*/
	try {
	    String zakaz_bonus_s = get_xml(doc_xml, "zakaz_bonus");
	    if (zakaz_bonus_s.length() > 0) {
		zakaz_bonus = Integer.parseInt(zakaz_bonus_s);
	    }
	} catch (Exception ignored) {;}
	
	/*Забираем список параметров*/
	try {
	    String[] s_param = get_xml(doc_xml, "param").split("\\~~");
	    for (int i = 0; i < zakaz_param_name_list.size(); i++) {
		zakaz_param_active_list.set(i, "0");
	    }
	    try {
		for (int i_p = 0; i_p < s_param.length; i_p++) {
		    String p_name = s_param[i_p];
		    if (p_name.length() > 0) {
			for (int i = 0; i < zakaz_param_name_list.size(); i++) {
			    if (zakaz_param_name_list.get(i).toString().indexOf(p_name) == 0) {
				zakaz_param_active_list.set(i, "1");
			    }
			}
		    }
		}
	    } catch (Exception ignored) {;}
	    reload_zakaz_param();
	} catch (Exception ignored) {;}
	
	/*Забираем адреса*/
	ars_list.clear();
	xy_list.clear();
	type_list.clear();
	String count = get_xml(doc_xml, "count");
	int count_i = 0;
	if (count.length() > 0) count_i = Integer.parseInt(count);
	if (count_i > 0) {
	    for (int i = 0; i < count_i; i++) {
		String zap_doc = get_xml(doc_xml,  String.valueOf(i + 1));
		String zap_address = get_xml(zap_doc, "a");
		String zap_xy = "<lat>" + get_xml(zap_doc, "lat") + "</lat>" +
		               "<lon>" + get_xml(zap_doc, "lon") + "</lon>";
		String zap_type = get_xml(zap_doc, "t");
		ars_list.add(zap_address);
		xy_list.add(zap_xy);
		type_list.add(zap_type);
	    }
	}
	reload_address(false);
	
	/*Забираем время*/
        try {
	    String zakaz_pred_s = get_xml(doc_xml, "zakaz_pred");
	    if (zakaz_pred_s.length() > 0) {
		zakaz_time_id = Integer.parseInt(zakaz_pred_s);
	    }
	} catch (Exception ignored) {;}
	
	/*Забираем время*/
        try {
	    zakaz_time = get_xml(doc_xml, "zakaz_time");

	    String zakaz_day_s = get_xml(doc_xml, "zakaz_day");
	    if (zakaz_day_s.length() > 0) {
		zakaz_time_day = Integer.parseInt(zakaz_day_s);
	    }
	} catch (Exception ignored) {;}
	
	/*Отображаем время*/
        try {
	    String zakaz_pred_s = get_xml(doc_xml, "zakaz_pred");
	    if (zakaz_pred_s.length() > 0) {
		zakaz_time_id = Integer.parseInt(zakaz_pred_s);
	    }
	    zakaz_date = get_xml(doc_xml, "zakaz_date");
	    zakaz_time = get_xml(doc_xml, "zakaz_time");

	    String zakaz_day_s = get_xml(doc_xml, "zakaz_day");
	    if (zakaz_day_s.length() > 0) {
		zakaz_time_day = Integer.parseInt(zakaz_day_s);
	    }


            if (zakaz_time_id == 1) {
		if (Theme_Day == true) time_image.setImageResource(R.drawable.image_time_day);
         	else  time_image.setImageResource(R.drawable.image_time_night);
		if (my_lang == 0) time_info.setText("На когда");
		if (my_lang == 1) time_info.setText("На коли");
		if (my_lang == 2) time_info.setText("On when");
            }
            if (zakaz_time_id == 2) {
		if (Theme_Day == true) time_image.setImageResource(R.drawable.image_time3_day);
               	else  time_image.setImageResource(R.drawable.image_time3_night);
		if (my_lang == 0) time_info.setText("Через 30 мин.");
		if (my_lang == 1) time_info.setText("Через 30 хв.");
		if (my_lang == 2) time_info.setText("After 30 min.");
            }
            if (zakaz_time_id == 3) {
		if (Theme_Day == true) time_image.setImageResource(R.drawable.image_time3_day);
               	else  time_image.setImageResource(R.drawable.image_time3_night);
		if (my_lang == 0) time_info.setText("Через час");
		if (my_lang == 1) time_info.setText("Через годину");
		if (my_lang == 2) time_info.setText("In one hour");
            }
            if (zakaz_time_id == 4) {
		if (Theme_Day == true) time_image.setImageResource(R.drawable.image_date_day);
               	else  time_image.setImageResource(R.drawable.image_date_night);
		if (zakaz_date.length() > 0) time_info.setText(zakaz_date);
            }
	} catch (Exception ignored) {;}
    }

    public void set_zakaz_clear_now() {
	
        try {
	    zakaz_bonus = 0;
	    zakaz_doplata = 0;
	    zakaz_summa = 0;
	
            if (zakaz_oplata == 2) {
		zakaz_oplata = 1;
                if (Theme_Day == true) summa_image.setImageResource(R.drawable.image_nal_day);
                else  summa_image.setImageResource(R.drawable.image_nal_night);
		if (my_lang == 0) summa_info.setText(Html.fromHtml("Наличные"));
		if (my_lang == 1) summa_info.setText(Html.fromHtml("Готівка"));
		if (my_lang == 2) summa_info.setText(Html.fromHtml("Cash"));
	    }
	
	    zakaz_remark = "";
	    zakaz_param = "";
	    zakaz_podezd = "";
	    try {
		for (int i = 0; i < zakaz_param_name_list.size(); i++) {
		    zakaz_param_active_list.set(i, "0");
		}
		reload_zakaz_param();
	    } catch (Exception ignored) {;}
	
	    zakaz_time_id = 1;
	    zakaz_date = "";
	    zakaz_time = "";

	    zakaz_time_day = 1;
	    if (Theme_Day == true) time_image.setImageResource(R.drawable.image_time_day);
        else  time_image.setImageResource(R.drawable.image_time_night);
	    if (my_lang == 0) time_info.setText("На когда");
	    if (my_lang == 1) time_info.setText("На коли");
	    if (my_lang == 2) time_info.setText("On when");
	
	    ars_list.clear();
	    xy_list.clear();
	    type_list.clear();
	    reload_address(false);
	} catch (Exception ignored) {;}
    }
}
