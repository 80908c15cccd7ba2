package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * Activity that shows per-order dialogs: a text message to the car and a car rating with review
 * and favorite/lock choices. Both read their language, theme and user id from static fields of
 * Main.
 */
public class ZakazList extends Activity  {
/**
 * Static, so it outlives any one instance. It is read below without a null check, so it must be
 * assigned before a message is sent.
 */
public static Button b_title;

 
// Dialog for sending a text message to the car of the given order.
public void show_car_message(final String z_id)
{
final AlertDialog builder = new AlertDialog.Builder(ZakazList.this).create();
	LayoutInflater inflater = getLayoutInflater();
	final View dialoglayout = inflater.inflate(R.layout.message_layout, null);
	RelativeLayout diag_form = (RelativeLayout) dialoglayout.findViewById(R.id.diag_form);
	final Button button_yes = (Button) dialoglayout.findViewById(R.id.button_yes);
	final Button button_no = (Button) dialoglayout.findViewById(R.id.button_no);
	button_yes.setBackgroundResource(Main.theme_button_active_color);
	button_yes.setTextColor(Main.theme_button_active_text);
	button_no.setBackgroundResource(Main.theme_button_cancel_color);
	button_no.setTextColor(Main.theme_button_cancel_text);		
	// Any exception from these styling calls is swallowed so the dialog still opens with default
	// button styling.
	try {
		button_yes.setElevation(Main.theme_elevation);
		button_no.setElevation(Main.theme_elevation);
		button_yes.setStateListAnimator(null);
		button_no.setStateListAnimator(null);
	} catch (Exception E) {}		
	
	final TextView title = (TextView) dialoglayout.findViewById(R.id.title);
	final EditText car_message = (EditText) dialoglayout.findViewById(R.id.car_message);
	if(Main.Theme_Day){car_message.setBackgroundResource(R.drawable.button_bottom_day);car_message.setTextColor(Main.theme_text_color_day);car_message.setHintTextColor(Main.theme_text_hint_color_day);} else
	{car_message.setBackgroundResource(R.drawable.button_bottom_night);car_message.setTextColor(Main.theme_text_color_night);car_message.setHintTextColor(Main.theme_text_hint_color_night);}	
			
	// Only my_lang values 0, 1 and 2 are handled. Any other value keeps the texts from the layout.
	if (Main.my_lang==0) {
		title.setText("Сообщение");
		car_message.setHint("Написать сообщение...");
		button_yes.setText("Отправить");
		button_no.setText("Нет");
	} 
	if (Main.my_lang==1) {
		title.setText("Повідомлення");
		car_message.setHint("Написати повідомлення...");
		button_yes.setText("Надіслати");
		button_no.setText("Ні");
	} 	
	if (Main.my_lang==2) {
		title.setText("Message");
		car_message.setHint("To write a message...");
		button_yes.setText("Send");
		button_no.setText("No");
	} 
	button_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			// Prefix ending in an HTML line break that marks the text as coming from the online
			// client. It stays empty when my_lang is outside 0..2.
			String next_line="";
			if (Main.my_lang==0) next_line="Сообщение от онлайн клиента: <br>";
			if (Main.my_lang==1) next_line="Повідомлення від онлайн клієнта: <br>";
			if (Main.my_lang==2) next_line="Message from an online client: <br>";
       		InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
			String msg=car_message.getText().toString();
			msg=Main.correct_str(msg);
			// Input that is empty after Main.correct_str sends nothing and leaves b_title
			// unchanged, but the dialog still closes.
			if (msg.length()>0){
				// Command name, a pipe, then tag-wrapped fields. For example, user 7 and order 15
				// give "sys_client_car_message|<id>7</id><zakaz_id>15</zakaz_id><msg>...</msg>".
				Main.send_cmd("sys_client_car_message|<id>"+Main.my_id+"</id><zakaz_id>"+z_id+"</zakaz_id><msg>"+next_line+msg+"</msg>");
				// Marks the title with the order that was last messaged, for example ">15".
				b_title.setText(">"+z_id);
			}
			builder.dismiss();
        }
    });	
	button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
				builder.dismiss();				
			}
		});
	// The keyboard is hidden on every way out: Send, No, back/outside tap (cancel) and dismiss.
	// Hiding it again when it is already hidden does nothing.
	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {         
		@Override
		public void onCancel(DialogInterface arg0) {
			InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
		}
	});		
	builder.setOnDismissListener(new DialogInterface.OnDismissListener() {         
		@Override
		public void onDismiss(DialogInterface arg0) {
			InputMethodManager imm2 = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
		}
	});	

    // Transparent window background, so only the inflated layout's own background is drawn.
    Drawable d = new ColorDrawable(Color.TRANSPARENT);
	builder.getWindow().setBackgroundDrawable(d);	
	builder.setCanceledOnTouchOutside(true);
	builder.setView(dialoglayout);
	// Opens the keyboard together with the dialog. requestFocus runs after show so the cursor
	// lands in the message field.
	builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	builder.show();
	car_message.requestFocus();   
}
 
// Dialog for rating the car of the given order, with a review and favorite/lock options.
public void show_otzuv(final String car_rating_z_id)
{
// Reset first, so choices from an earlier rating dialog do not carry over. A level of 0 is sent if
// no star is tapped.
Main.car_lock_add=0;
Main.car_favorite_add=0;
Main.car_rating_z_id=car_rating_z_id;
Main.car_rating_level=0;
Main.car_rating_lock=0;
	final AlertDialog builder = new AlertDialog.Builder(ZakazList.this).create();
	LayoutInflater inflater = getLayoutInflater();
	final View dialoglayout = inflater.inflate(R.layout.rating_layout, null);
	final Button button_no = (Button) dialoglayout.findViewById(R.id.button_no);
	final Button button_yes = (Button) dialoglayout.findViewById(R.id.button_yes);
	button_yes.setBackgroundResource(Main.theme_button_active_color);
	button_yes.setTextColor(Main.theme_button_active_text);
	button_no.setBackgroundResource(Main.theme_button_cancel_color);
	button_no.setTextColor(Main.theme_button_cancel_text);		
	try {
		button_yes.setElevation(Main.theme_elevation);
		button_no.setElevation(Main.theme_elevation);
			
		button_yes.setStateListAnimator(null);
		button_no.setStateListAnimator(null);
	} catch (Exception E) {}		
	
	final TextView title = (TextView) dialoglayout.findViewById(R.id.title);
	final ImageView rating_image1 = (ImageView) dialoglayout.findViewById(R.id.rating_image1);
	final ImageView rating_image2 = (ImageView) dialoglayout.findViewById(R.id.rating_image2);
	final ImageView rating_image3 = (ImageView) dialoglayout.findViewById(R.id.rating_image3);
	final ImageView rating_image4 = (ImageView) dialoglayout.findViewById(R.id.rating_image4);
	final ImageView rating_image5 = (ImageView) dialoglayout.findViewById(R.id.rating_image5);	
	final LinearLayout rating_fon1 = (LinearLayout) dialoglayout.findViewById(R.id.rating_fon1);	
	final LinearLayout rating_fon2 = (LinearLayout) dialoglayout.findViewById(R.id.rating_fon2);	
	final LinearLayout rating_fon3 = (LinearLayout) dialoglayout.findViewById(R.id.rating_fon3);	
	final LinearLayout rating_fon4 = (LinearLayout) dialoglayout.findViewById(R.id.rating_fon4);
	final LinearLayout rating_fon5 = (LinearLayout) dialoglayout.findViewById(R.id.rating_fon5);		
	rating_image1.setImageResource(R.drawable.image_rating_uncheck);
	rating_image2.setImageResource(R.drawable.image_rating_uncheck);
	rating_image3.setImageResource(R.drawable.image_rating_uncheck);
	rating_image4.setImageResource(R.drawable.image_rating_uncheck);
	rating_image5.setImageResource(R.drawable.image_rating_uncheck);
	final EditText otzuv = (EditText) dialoglayout.findViewById(R.id.otzuv);	
	final ListView list=(ListView) dialoglayout.findViewById(R.id.list);
	if(Main.Theme_Day){list.setDivider(new android.graphics.drawable.ColorDrawable(Color.rgb(239, 239, 239)));
	list.setDividerHeight(1); list.setSelector(R.drawable.list_zakaz_style_day);}
	else {list.setDivider(new android.graphics.drawable.ColorDrawable(Color.rgb(78, 78, 78)));
	list.setDividerHeight(1); list.setSelector(R.drawable.list_zakaz_style_night);}		

	// The three lists are parallel: index i in id, type and data describes one row. Type "1" is
	// the favorite row and "2" is the lock row.
	Main.id_otzuv_list.clear();
	Main.type_otzuv_list.clear();
	Main.data_otzuv_list.clear();		
	String title_rating="";
	String title_lock="";
	String title_favorite="";
	if (Main.my_lang==0) {title_rating="Отзыв";title_lock="Блокировать авто";title_favorite="Добавить в избранные";};
	if (Main.my_lang==1) {title_rating="Відгук";title_lock="Блокувати авто";title_favorite="Додати до обраних";};
	if (Main.my_lang==2) {title_rating="Review";title_lock="Block auto";title_favorite="Add to favorites";};
	Main.id_otzuv_list.add("1");
	Main.data_otzuv_list.add(title_favorite);
	Main.type_otzuv_list.add("1");
	Main.id_otzuv_list.add("2");
	Main.data_otzuv_list.add(title_lock);
	Main.type_otzuv_list.add("2");		
	if(Main.Theme_Day){Main.row_favorite_layout=R.layout.row_oplata_layout_day;} 
	else {Main.row_favorite_layout=R.layout.row_oplata_layout_night;}		
	// Each call inflates a fresh row and ignores convertView. The checkmarks come from the current
	// Main.car_favorite_add and Main.car_lock_add values.
	Main.otzuv_adapter = new ArrayAdapter<String>(ZakazList.this,Main.row_favorite_layout,Main.data_otzuv_list) {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row_view = inflater.inflate(Main.row_favorite_layout, parent, false);
			TableLayout mTable = (TableLayout) row_view.findViewById(R.id.table);
			TextView mTitle = (TextView) row_view.findViewById(R.id.title);
			TextView mTitle2 = (TextView) row_view.findViewById(R.id.title2);
			ImageView mImage = (ImageView) row_view.findViewById(R.id.list_image);
			ImageView mImage2 = (ImageView) row_view.findViewById(R.id.list_image2);
			ImageView mImage3 = (ImageView) row_view.findViewById(R.id.list_image3);
			mImage2.setVisibility(View.GONE);
			mImage3.setVisibility(View.GONE);
			mTitle2.setVisibility(View.GONE);
			if (Main.Theme_Day) mTitle.setTextColor(Main.theme_text_color_day);
			else mTitle.setTextColor(Main.theme_text_color_night);			
			int element_type=0;
			// A type that fails to parse falls back to 0, which shows the row with no icon.
			try {element_type=Integer.valueOf(Main.type_otzuv_list.elementAt(position).toString());} catch (Exception E) {}				
			if (element_type==0)	{
				mImage.setImageResource(0);
			}				
			mTitle.setText(Html.fromHtml(Main.data_otzuv_list.elementAt(position).toString()));	
			if (element_type==1) {
				mImage.setImageResource(R.drawable.image_driver_favorite);
				if (Main.car_favorite_add==1) mImage3.setImageResource(Main.theme_image_check);
				else mImage3.setImageResource(Main.theme_image_uncheck);
				mImage3.setVisibility(View.VISIBLE);
			}
			if (element_type==2) {
				mImage.setImageResource(R.drawable.image_driver_lock2);
				// An active lock draws a red check and turns the row title red.
				if (Main.car_lock_add==1) {
					mImage3.setImageResource(Main.theme_image_check_red);
					mTitle.setText(Html.fromHtml("<font color='red'>"+Main.data_otzuv_list.elementAt(position).toString()+"</font>"));
				}
				else mImage3.setImageResource(Main.theme_image_uncheck);
				mImage3.setVisibility(View.VISIBLE);
			}
			return row_view;
      }    
	};
	list.setAdapter(Main.otzuv_adapter);  
	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
			try {
				// Guards against an invalid position or an empty list. Any exception inside is
				// swallowed.
				if (position==-1) return;
				if (Main.data_otzuv_list.size()<=0) return;
				int element_type=0;
				try {element_type=Integer.valueOf(Main.type_otzuv_list.elementAt(position).toString());} catch (Exception E) {}
				// favorite and lock exclude each other
				if (element_type==1) {
					// Tapping an active option clears it. notifyDataSetChanged redraws both rows
					// so the other option's check updates too.
					if (Main.car_favorite_add==1)	Main.car_favorite_add=0;
					else {
						Main.car_favorite_add=1;
						Main.car_lock_add=0;
					}
					Main.otzuv_adapter.notifyDataSetChanged();
				}	
				if (element_type==2) {
					if (Main.car_lock_add==1)	Main.car_lock_add=0;
					else {
						Main.car_lock_add=1;
						Main.car_favorite_add=0;
					}
					Main.otzuv_adapter.notifyDataSetChanged();
				}
			} catch (Exception E) {}
		}
	});		
	String title_yes="";
	String title_no="";
	if (Main.my_lang==0) {
		otzuv.setHint("Напишите отзыв...");
		title_yes="Отправить";
		title_no="Отмена";
	} 
	if (Main.my_lang==1) {
		otzuv.setHint("Напишіть відгук...");
		title_yes="Відправити";
		title_no="Ні";
	} 	
	if (Main.my_lang==2) {
		otzuv.setHint("Write a review...");
		title_yes="Send";
		title_no="No";
	} 	
	if(Main.Theme_Day){otzuv.setBackgroundResource(R.drawable.button_bottom_day);otzuv.setTextColor(Main.theme_text_color_day);otzuv.setHintTextColor(Main.theme_text_hint_color_day);}
	else {otzuv.setBackgroundResource(R.drawable.button_bottom_night);otzuv.setTextColor(Main.theme_text_color_night);otzuv.setHintTextColor(Main.theme_text_hint_color_night);};		
	title.setText(Html.fromHtml(title_rating));
	button_yes.setText(title_yes);
	button_no.setText(title_no);
	// Each star sets the level to its own number and fills every star up to it on ACTION_DOWN. For
	// example, star 3 gives level 3 with stars 1–3 checked and 4–5 unchecked. ACTION_UP is
	// consumed as well, and any other action returns false.
	rating_image1.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=1;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_uncheck);
				rating_image3.setImageResource(Main.theme_image_rating_uncheck);
				rating_image4.setImageResource(Main.theme_image_rating_uncheck);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});		
	rating_image2.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=2;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_uncheck);
				rating_image4.setImageResource(Main.theme_image_rating_uncheck);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	rating_image3.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=3;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_check);
				rating_image4.setImageResource(Main.theme_image_rating_uncheck);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	rating_image4.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=4;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_check);
				rating_image4.setImageResource(Main.theme_image_rating_check);
				rating_image5.setImageResource(Main.theme_image_rating_uncheck);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	rating_image5.setOnTouchListener(new View.OnTouchListener(){ 
		@Override
		public boolean onTouch(View rating_view, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN){						
				Main.car_rating_level=5;
				rating_image1.setImageResource(Main.theme_image_rating_check);
				rating_image2.setImageResource(Main.theme_image_rating_check);
				rating_image3.setImageResource(Main.theme_image_rating_check);
				rating_image4.setImageResource(Main.theme_image_rating_check);
				rating_image5.setImageResource(Main.theme_image_rating_check);
				return true;
			} else if(event.getAction()== MotionEvent.ACTION_UP){
				return true;
			}
			return false;
		}	        	
	});	
	button_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			String msg=otzuv.getText().toString();
			msg=Main.correct_str(msg); 
			// The rating is sent even when the level is 0 and the review is empty. Lock and
			// favorite go as 0 or 1, and mobil is always empty. Example fields:
			// <rating>4</rating>...<lock>0</lock><favorite>1</favorite>.
			Main.send_cmd("sys_client_car_rating|<rating>"+Integer.toString(Main.car_rating_level)+"</rating><otzuv>"+msg+"</otzuv><mobil></mobil><zakaz_id>"+Main.car_rating_z_id+"</zakaz_id><id>"+Main.my_id+"</id><lock>"+String.valueOf(Main.car_lock_add)+"</lock><favorite>"+String.valueOf(Main.car_favorite_add)+"</favorite>"); 	
			// The thank-you message appears only for my_lang 0..2, but the rating is sent
			// regardless.
			if (Main.my_lang==0) show_message("Спасибо за Ваш отзыв.");
			if (Main.my_lang==1) show_message("Дякуємо за Ваш відгук.");
			if (Main.my_lang==2) show_message("Thanks for your feedback.");
			builder.dismiss();				
        }
    });	
	button_no.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			builder.dismiss(); 			
        }
    });	  
    Drawable d = new ColorDrawable(Color.TRANSPARENT);
	builder.getWindow().setBackgroundDrawable(d);	
	builder.setCanceledOnTouchOutside(true);
	builder.setView(dialoglayout);
	builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	builder.show();
	// Called after show so focus goes to the review field and the visible-keyboard mode applies to
	// it.
	otzuv.requestFocus(); 
}

 
}
