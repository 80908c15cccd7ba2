package sss.taxi.myapplication;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Holds app-wide static state. The helpers below set view text and move the camera, so they must
 * run on the UI thread.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {
	
	public static String zakaz_class = "";
	
	public static int my_lang = 1; // 0 - RU, 1 - UA, 2 - EN
	
	public static GoogleMap map;
	public static CameraUpdate track;
	public static SupportMapFragment mapFragment;
	
	public static Button b_city, b_summa;
	
	public static TextView cars_class_name1, cars_class_name2, cars_class_name3, cars_class_name4, cars_class_name5, cars_class_name6, cars_class_name7, cars_class_name8, cars_class_name9;
	public static TextView cars_class_summa1, cars_class_summa2, cars_class_summa3, cars_class_summa4, cars_class_summa5, cars_class_summa6, cars_class_summa7, cars_class_summa8, cars_class_summa9;
	
	/**
	 * These are parallel lists indexed by car class. The code here only reads and writes slot 1
	 * and up.
	 */
	public static Vector zakaz_class_id_list, zakaz_class_name_list, zakaz_class_summa_list, zakaz_class_time_list, zakaz_class_count_list;
	
	public static int zakaz_summa, zakaz_doplata, zakaz_bonus, zakaz_you_summa;
	
	public static int cars_class_id=1;
	
	public static int skidka_procent = 0;
	public static int skidka_count = 0;
	
	//Строки:
	//Replace line breaks and tabs with spaces
	public static String correct_str(String s){

		 // replaceAll takes a regex, so "\\n" is the regex escape for a newline, not a backslash
		 // followed by n; such literal sequences stay. "a\r\nb" becomes "a  b" because \n and \r
		 // are replaced separately before the pair is tried.
		 s = s.replaceAll("\n"," ").replaceAll("\t"," ");
		 s = s.replaceAll("\\n"," ").replaceAll("\\t"," ");
		 s = s.replaceAll("\r"," ").replaceAll("\\r"," ");
		 s = s.replaceAll("\r\n"," ").replaceAll("\\r\\n"," ");
		
		return s;
	}
	
	
 //Карты:	
  // 6_map_city_region
   public static void show_city_region(String city){
	   
	 try{  
		// Expects "minLat;minLon;maxLat;maxLon". Fewer than four fields or a non-number ends in
		// the catch, and the camera stays put.
		String[] sss_city = city.split(";");
		double minLat = Double.parseDouble( sss_city[0] );
		double minLon = Double.parseDouble( sss_city[1] );
		double maxLat = Double.parseDouble( sss_city[2] );
		double maxLon = Double.parseDouble( sss_city[3] );
		
	    LatLngBounds.Builder b = new LatLngBounds.Builder();
		b.include( new LatLng(minLat, minLon) );
		b.include( new LatLng(maxLat, maxLon) );
		
		// These results are discarded. If the fragment has no view yet, getView() returns null and
		// the call lands in the catch before the camera moves.
		mapFragment.getView().getMeasuredWidth();
		mapFragment.getView().getMeasuredHeight();
	    // Keeps 60 pixels of padding around the region and animates, unlike the instant move in
	    // start_map_camera_move.
	    track = CameraUpdateFactory.newLatLngBounds( b.build(), 60 ); 
		map.animateCamera( track );
	 }catch(Exception e){}
		
   }
   
  // 5_map_camera
   public static void start_map_camera_move(){
	   
	 try{   
		
	    LatLngBounds.Builder b = new LatLngBounds.Builder();
		// The builder keeps the extremes of all four points: latitude 44.40089 to 52.34502 and
		// longitude 22.13522 to 40.19206.
		b.include( new LatLng( 48.438550, 22.135220) );
		b.include( new LatLng( 49.294070, 40.192060) );
		b.include( new LatLng( 52.345020, 32.384950) );
		b.include( new LatLng( 44.400890, 33.956990) );
		
		mapFragment.getView().getMeasuredWidth();
		mapFragment.getView().getMeasuredHeight();
	    // Zero padding fits the box to the view edges.
	    track = CameraUpdateFactory.newLatLngBounds( b.build(), 0 ); 
		map.moveCamera( track );
	 }catch(Exception e){} 
   }
   
   
  private static String bytesToHexString(byte[] arr) {
    try{  
	 StringBuffer buf = new StringBuffer();
	 String str;

	 for(int i=0; i < arr.length; ++i) { 
		 
		 // Masking with 0xFF stops sign extension, so byte -1 gives "ff". Single digits are
		 // padded, so 10 gives "0a". An empty array gives "".
		 str = Integer.toHexString(arr[i] & 0xFF);   
		if(str.length() == 1) { 
		  buf.append('0'); 
		 }
		 buf.append(str);
	   }
	 return buf.toString();
	}catch(Exception e){return "";}
 }

   
//Base64 encode.
public static String base64_encode(String text){
 try{
  // Characters outside Cp1251 become '?'. Base64.DEFAULT wraps lines at 76 characters and ends
  // with a newline, so the result can contain line breaks.
  byte[] textb = Base64.encode(text.getBytes(Charset.forName("Cp1251")), Base64.DEFAULT);
  String stro = new String(textb, 0, textb.length, Charset.forName("Cp1251"));
  return stro;
 }catch(Exception e){return "";}	
}

//Base64 decode.
public static String base64_decode(String text){
 try{
  // Malformed Base64 throws and yields "". The decoded bytes are read back as Cp1251 text.
  byte[] textb = Base64.decode(text.getBytes(Charset.forName("Cp1251")), Base64.DEFAULT);
  String stro = new String(textb, 0, textb.length, Charset.forName("Cp1251"));
  return stro;
 }catch(Exception e){return "";}	
}


/**
 * Calculate the MD5 hash of a string.
 */
public static  String md5(String data){
	
try{

	MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	messageDigest.reset();
	// getBytes() uses the platform default charset, so two sides get the same hash only if they
	// encode the text alike. The result is lowercase hex, 32 characters for MD5.
	messageDigest.update(data.getBytes());
	byte[] resultByte = messageDigest.digest();
	StringBuilder result = new StringBuilder(resultByte.length << 1);
	final int l = resultByte.length;
  for (int i = 0; i < l; i++) {
    result.append(Character.forDigit((resultByte[i]&0xf0)>>4, 16));
    result.append(Character.forDigit(resultByte[i]&0x0f, 16));
  }

return result.toString();
 }catch(Exception e){return "";}	
}

/**
 * Calculate the SHA1 hash of a string.
 */
public static  String sha1(String data){
	
try{

 MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
 // Same encoding rule as md5. The result is 40 lowercase hex characters.
 messageDigest.update(data.getBytes());
 byte[] resultByte = messageDigest.digest();
  
 StringBuilder result = new StringBuilder(resultByte.length << 1);
 final int l = resultByte.length;
  for (int i = 0; i < l; i++) {
    result.append(Character.forDigit((resultByte[i]&0xf0)>>4, 16));
    result.append(Character.forDigit(resultByte[i]&0x0f, 16));
  }

 return result.toString();
 }catch(Exception e){return "";}	
}

/**
 * Calculate the SHA256 hash of a string.
 */
public static  String sha256(String data){
	
try{

 MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
 // Same encoding rule as md5. The result is 64 lowercase hex characters.
 messageDigest.update(data.getBytes());
 byte[] resultByte = messageDigest.digest();
  
 StringBuilder result = new StringBuilder(resultByte.length << 1);
 final int l = resultByte.length;
  for (int i = 0; i < l; i++) {
    result.append(Character.forDigit((resultByte[i]&0xf0)>>4, 16));
    result.append(Character.forDigit(resultByte[i]&0x0f, 16));
  }

 return result.toString();
 }catch(Exception e){return "";}	
}



 public static  String floatForm (double d){
	
try{
	// Gives at most two decimals, drops trailing zeros and uses the default locale's separator:
	// 3.0 gives "3" and 1.239 gives "1.24".
	DecimalFormat fmt = new DecimalFormat("#.##");	
	return fmt.format(d);
	}catch(Exception e){return "";}
	
}	
	
//1010 Задания:	

//Map transperent	
	public static void set_map_zakaz_transparent(){
		try{
			
		// Alpha runs from 0 to 255. At 200 the button stays mostly opaque once a city is set; at 0
		// the background is hidden while the text is empty.
		if(b_city.getText().length()!=0){
				b_city.getBackground().setAlpha(200);
		}else{
			b_city.getBackground().setAlpha(0);
		}
			
		}catch(Exception e){}
	}

	
	public static Handler msg_handler;
	public static Message msg_message;
	
//Progress	
	public static void send_cmd_progress(String cmd){
	  try{
		// Sends "what" 1 with the command as obj. Without a handler nothing is sent and the error
		// is swallowed.
		msg_message = msg_handler.obtainMessage(1, cmd);
	    msg_handler.sendMessage(msg_message);
	  }catch(Exception e){}
	}
	
//Time
	public static void reload_class_time(String xml){
		try{
			
		 String wait_list = get_xml(xml, "wait_list");
		 String count_list = get_xml(xml, "count_list");
		 
		// The whole loop shares one catch, so if the time or count list is shorter than the id
		// list, updating stops at the first missing slot. Slot 0 is skipped, and only slots 1 to
		// 10 are touched.
		for(int i=0; i<zakaz_class_id_list.size(); i++){
			
		 if(i>=1 && i<=10){
			
		  String class_id = zakaz_class_id_list.get(i).toString();
		   if(class_id.length()>0){
			   
			String class_time = get_xml(wait_list, class_id);
			String class_count = get_xml(count_list, class_id);
		 
		     zakaz_class_time_list.set(i, class_time);
		     zakaz_class_count_list.set(i, class_count);
		   }  
		 
		 }	 
		 }//For...
		 
	   }catch(Exception e){}
		
		
	   try{	
			
		 String minuts = ""; 
         if(my_lang==0){minuts = "мин.";}		 
		 if(my_lang==1){minuts = "хв.";}
		 if(my_lang==2){minuts = "min.";}
		 
		 // Each row has its own catch, so a bad or missing entry leaves only that row's labels as
		 // they were.
		 for(int i=1; i<=zakaz_class_name_list.size(); i++){
			
		  try{	
			  
		  String class_name = zakaz_class_name_list.get(i).toString();
		  String class_summa = zakaz_class_summa_list.get(i).toString();
		  String class_time = zakaz_class_time_list.get(i).toString();
		  String class_count = zakaz_class_count_list.get(i).toString();
		  
		  int count_cars = 0;
		  if(class_time.length()>0){count_cars = Integer.parseInt( class_time );}
		  // The count is parsed only as a check. A non-numeric count throws and leaves the row
		  // unchanged.
		  if(class_count.length()>0){Integer.parseInt( class_count );}
		 
		  String class_time_short = "";
		  // The wait suffix appears only for a positive whole number. For example, "7" gives "
		  // •7хв." when my_lang is 1.
		  if(count_cars > 0){class_time_short = "<font color='gray'><small> •"+class_time+minuts+"</small></font>";}
		  
		 if(i>=1 && i<=9){
			
		 if(i==1){
         cars_class_name1.setText( class_name );
		
         if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 // Integer division truncates the discount: 155 at 10% is 1550 / 100 = 15, so 140 is
			 // shown in red beside a struck-out 155. This display has no wait suffix, and a
			 // non-numeric price leaves the label as it was.
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa1.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa1.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 
		 if(i==2){
	     cars_class_name2.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa2.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa2.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 
		 if(i==3){
	     cars_class_name3.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa3.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa3.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 
		 if(i==4){
	     cars_class_name4.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa4.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa4.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 
		 if(i==5){
	     cars_class_name5.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa5.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa5.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 if(i==6){
	     cars_class_name6.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa6.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa6.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
        
		 if(i==7){
	     cars_class_name7.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa7.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa7.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 
		 if(i==8){
	     cars_class_name8.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa8.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa8.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 
		 if(i==9){
	     cars_class_name9.setText( class_name );
		
	    if(skidka_procent > 0 && skidka_count > 0){
        	try{ 
        	 int c1 = Integer.parseInt( class_summa );
			 int c1p = Integer.parseInt( class_summa )*skidka_procent/100;
			 int c_res = c1 - c1p;
			 String itog = "<font color='red'>"+String.valueOf(c_res)+"<small>₴</small></font>";
			 String s_cse = "<s>"+class_summa+"<small>₴</small></s>";
             cars_class_summa9.setText( Html.fromHtml( itog+" "+s_cse ) );
        	}catch(Exception e){}
          }else{
        	 cars_class_summa9.setText( Html.fromHtml(class_summa+"<small>₴</small>"+class_time_short) );
          } 
         }
		 
		 }//If...
		 	
		  }catch(Exception e){}	  
		 }//For...
		 
	   }catch(Exception e){}
		
	}
	
	
//Load car classes and their prices.
  public static void reload_class(String cn_l, String cs_l){
	 
	  try{
		  
		 // The regex "\~~" matches the two-character separator "~~". "A~~B~~C" gives three
		 // entries, and split drops trailing empty entries.
		 String[] class_name_list = cn_l.split("\\~~");
		 String[] class_summa_list = cs_l.split("\\~~");
		  
	 	 for(int i=0; i<class_name_list.length; i++){
			
		 try{	
		   // Vector.set needs slot i+1 to exist already, so the lists must be presized. With fewer
		   // prices than names, the name is stored but that entry's price and labels are skipped
		   // by the catch.
		   zakaz_class_name_list.set( i+1, class_name_list[i] );
		   zakaz_class_summa_list.set( i+1, class_summa_list[i] ); 
		  
		 // Only the first nine classes have labels. Later entries are stored but not shown.
		 if(i>=0 && i<=8){
		   int id = i+1;
			
		 if(id==1){
         cars_class_name1.setText( class_name_list[i] );
		 cars_class_summa1.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 
		 if(id==2){
	     cars_class_name2.setText( class_name_list[i] );
		 cars_class_summa2.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 
		 if(id==3){
	     cars_class_name3.setText( class_name_list[i] );
		 cars_class_summa3.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 
		 if(id==4){
	     cars_class_name4.setText( class_name_list[i] );
		 cars_class_summa4.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 
		 if(id==5){
	     cars_class_name5.setText( class_name_list[i] );
		 cars_class_summa5.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 if(id==6){
	     cars_class_name6.setText( class_name_list[i] );
		 cars_class_summa6.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
        
		 if(id==7){
	     cars_class_name7.setText( class_name_list[i] );
		 cars_class_summa7.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 
		 if(id==8){
	     cars_class_name8.setText( class_name_list[i] );
		 cars_class_summa8.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 
		 if(id==9){
	     cars_class_name9.setText( class_name_list[i] );
		 cars_class_summa9.setText( Html.fromHtml( class_summa_list[i]+"<small>₴</small>" ) );
         }
		 
		 } //If...
		 	
		 }catch(Exception e){}	  
		 } //For...
		  
		
		
		try{
			
			// The selected class must point at a filled slot. Past the end of the list it falls
			// back to slot 1, never 0.
			if(zakaz_class_name_list.size()<=cars_class_id){
				cars_class_id = 1;
			}	
				
			try{	
			 // If the price is not a number, zakaz_summa keeps its previous value.
			 zakaz_summa = Integer.parseInt( zakaz_class_summa_list.get(cars_class_id).toString() );
			}catch(Exception e){}
			
		    try{zakaz_class = zakaz_class_name_list.get(cars_class_id).toString();}catch(Exception e){}
		    
		    int summa_v = zakaz_summa + zakaz_doplata - zakaz_bonus;
		    // The discount applies to the total after surcharge and bonus and is truncated by
		    // integer division: 150 + 20 - 10 = 160 at 15% gives 2400 / 100 = 24, so 136 is shown.
		    int summa_dis = (zakaz_summa + zakaz_doplata - zakaz_bonus)*skidka_procent;
		    
		    if(skidka_procent > 0 && skidka_count > 0){
		     try{summa_v = zakaz_summa + zakaz_doplata - zakaz_bonus - summa_dis/100;}catch(Exception e){}
		     b_summa.setText( Html.fromHtml( String.valueOf(summa_v)+"<small>₴</small>" ) );	
		     // A positive zakaz_you_summa replaces the computed total on the button in either
		     // branch.
		     if(zakaz_you_summa>0){b_summa.setText( Html.fromHtml( String.valueOf(zakaz_you_summa)+"<small>₴</small>" ) );	}
	        }else{
	   		 b_summa.setText( Html.fromHtml( String.valueOf(summa_v)+"<small>₴</small>" ) );	
			 if(zakaz_you_summa>0){b_summa.setText( Html.fromHtml( String.valueOf(zakaz_you_summa)+"<small>₴</small>" ) );	}
	        }
		     
		}catch(Exception e){}
		 
		 
	  }catch(Exception e){}	
  }
 

}
