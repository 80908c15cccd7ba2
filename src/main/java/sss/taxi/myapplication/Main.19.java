package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.Timer;

/**
 * All state is static, so every instance and the static parsers share one map, route and marker
 * set.
 */
public class Main extends FragmentActivity  implements OnMapReadyCallback
{
	public static SupportMapFragment							mapFragment;
	public static GoogleMap 									map;
	public static ArrayList<LatLng> 							list_all;
	public static ArrayList<LatLng> 							list_now;
    public static LatLngBounds.Builder 							latLngBuilder;
    public static LatLngBounds.Builder 							latLngBuilder_Podacha;
    public static LatLngBounds.Builder 							latLngBuilder_Car;
	public static Timer 										path_start_timer; 
	public static Timer 										path_end_timer;
	public static int											theme_line_path_color=Color.rgb(60, 129, 246);
	public static int											theme_line_active_color=Color.rgb(0xff, 0x66, 0x00);
	public static PolylineOptions								line_active;
	public static PolylineOptions								line_client;
	public static PolylineOptions								line_path;
	public static PolylineOptions								line_client_back;
	public static PolylineOptions								line_path_back;
	public static CameraUpdate 									track; //используется при центровке карты камеры
    public static int 											my_lang=1;
	public static boolean  										Theme_Day=true;
	public static int[] 										car_path_x=null;
	public static int[] 										car_path_y=null;
	public static double[] 										car_path_x2=null;
	public static double[] 										car_path_y2=null;
	public static int[] 										path_x=null;
	public static int[] 										path_y=null;
	public static int[] 										points_x=null;
	public static int[] 										points_y=null;
	public static String[] 										points_address=null;
	public static double[] 										path_x2=null;
	public static double[] 										path_y2=null;
	public static double[] 										points_x2=null;
	public static double[] 										points_y2=null;
	public static PolylineOptions 								line_car_path;
    public static Polyline 										p_line_car_path=null;
    public static PolylineOptions 								line_car_path_back;
    public static Polyline 										p_line_car_path_back=null;
	public static Polyline 										p_line_client_back;
	public static Polyline 										p_line_path_back;
	public static Polyline 										p_line_path;
    public static Polyline 										p_line_active;
	public static Marker 										my_taxi=null;
	
    public void show_new_message()
    {
    	try
    	{
	    	AlertDialog TempAlertDialog = null;
	    	String str0="";
	    	String str1="";
	    	// Only my_lang 0 and 1 have texts; any other value leaves both button labels empty.
	    	if(my_lang==0){str0="Отправить";str1="Отмена";}
	    	if(my_lang==1){str0="Відправити";str1="Відміна";}
	        if(Theme_Day){TempAlertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create();}else{TempAlertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).create();}
	        final EditText input = new EditText(this);
	        if(Theme_Day)
	        {
	        	input.setBackgroundColor(Color.WHITE);
	        	input.setTextColor(Color.BLACK);
	        }else{
	        	input.setBackgroundColor(Color.rgb(40,40,40));
	        	input.setTextColor(Color.WHITE);        		
	        }
	        input.setPadding(15,15,15,15);
	        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        input.setSingleLine(false);
	        input.setLines(5);
	        input.setMaxLines(5);
	        input.setGravity(Gravity.TOP|Gravity.LEFT);
	        TempAlertDialog.setView(input);
	        TempAlertDialog.setButton(str0,new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	// The send button closes the dialog in both cases, so for empty text only the
	            	// prompt remains.
	            	String str=correct_str(input.getText().toString());
	            	if(str.length()==0)
	            	{
	                	if(my_lang==0){show_message("Введите сообщение");}
	                	if(my_lang==1){show_message("Введіть повідомлення");}
	            	}
	            	if(str.length()>0)
	            	{
	                	if(my_lang==0){show_message("Сообщение отправлено");}
	                	if(my_lang==1){show_message("Повідомлення відправлено");}
	            	}
	            }
	        });
	        TempAlertDialog.setButton2(str1,new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
                	dialog.dismiss();
	            }
	        });
	        TempAlertDialog.show();
	        // The buttons exist only once the dialog is shown, so their text size is set after
	        // show(). -1 is the positive (send) button and -2 the negative (cancel) one.
	        TempAlertDialog.getButton(-1).setTextSize(20);
	        TempAlertDialog.getButton(-2).setTextSize(20);
    	}
    	catch(Exception e) {}
    }	

	public static int road_len(int x,int y,int x2,int y2)
	{
		int ret=0;
		int dx=(x2-x);
		int dy=(y2-y);
		// dx*dx+dy*dy is computed in int before widening, so it holds only while the sum stays
		// below 2^31. The root is truncated: (0,0)-(3,4) gives 5 and (0,0)-(1,1) gives 1.
		double dd=dx*dx+dy*dy;
		try{ret=(int)(float)Math.sqrt(dd);}catch(Exception e){}
		return ret;
	}
	
	// great-circle distance in km (one arc minute = 1852 m)
	public static double get_dist(double lon1,double lat1,double lon2,double lat2) 
	{
	    double dd=0.0;
	    // Identical points return 0 before acos, whose argument can round just above 1 and give
	    // NaN. Any other NaN also yields 0. One degree of arc is 60*1852/1000 = 111.12 km.
	    if(lon1==lon2 && lat1==lat2){return 0.0;}
	    lon1=lon1*0.017453292519943295;
	    lat1=lat1*0.017453292519943295;
	    lon2=lon2*0.017453292519943295;
	    lat2=lat2*0.017453292519943295;
	    try
	    {
		    dd=Math.acos(Math.sin(lon1)*Math.sin(lon2)+Math.cos(lon1)*Math.cos(lon2)*Math.cos(lat2-lat1))/0.017453292519943295*60*1852/1000;			
		}
	    catch(Exception e){return 0.0;}
	    if(Double.isNaN(dd)){return 0.0;}
	    return dd;
	}	

	// converts pixel coordinates relative to the zoom-17 tile offset into {lat, lon}
    public static double[] xy_to_gps(double x,double y)
    {
        // 131072 is 2^17, the tile count across at zoom 17, so x=0 maps to 71680*360/131072-180 =
        // 16.875 degrees. The float casts keep only about seven significant digits.
        double lon=(float)((x/256.0+71679.0+1.0)*360.0/131072.0)-180.0f;
        double merc=(1.0-(y/256.0+40959.0+1.0)*2.0/131072.0)*Math.PI;
        double lat=0.0;
        // Dividing by 8.7266462e-07 and then by 10000 equals dividing by pi/360, which turns
        // atan(e^merc)-pi/4 into degrees of latitude.
        try{lat=(float)((Math.atan(Math.exp(merc))-0.785398163397448)/8.7266462e-07)/10000.0f;}catch(Exception e){}
        return new double [] {correct_gps2(lat),correct_gps2(lon)};
    }
    
    public static int[] gps_to_xy(double lat,double lon)
    {
    	int x=0;
    	int y=0;
    	double zoom=17;
        double phi=lat*Math.PI/180;
		try
		{
	        double lat_rad=phi; 
	        double n=Math.pow(2,zoom); 
	        double xtile=n*((lon+180)/360);
	        double ytile=n*(1-(Math.log(Math.tan(lat_rad)+1/Math.cos(lat_rad))/Math.PI))/2;    	         
        					        
	        double xi , yi;
	        if(xtile<0){xi=Math.ceil(xtile);}else{xi=Math.floor(xtile);}
	        if(ytile<0){yi=Math.ceil(ytile);}else{yi=Math.floor(ytile);}
	        
	        double mkPxA=Math.round((xtile-xi)*256);
	        double mkPyA=Math.round((ytile-yi)*256);

	        // Pixels are counted from the corner of tile column 71680, row 40960 at zoom 17, so
	        // xtile 71680.5 gives x=128. Rounding the in-tile offset can give 256, the same x as
	        // offset 0 of the next tile.
	        x=(int)Math.round(mkPxA+((xi-71679-1)*256));
	        y=(int)Math.round(mkPyA+((yi-40959-1)*256));	        
    	}
		catch (Exception e){}
		
    	return new int[] {x,y};
    }
    
    
	 public static void get_path_data(String data)
	 {
		try{if(path_start_timer!=null){path_start_timer.cancel();path_start_timer=null;}}catch(Exception e){}
		try{if(path_end_timer!=null){path_end_timer.cancel();path_end_timer=null;}}catch(Exception e){}
	 	try
	 	{
	 		path_x=null;
		 	path_y=null;
		 	path_x2=null;
		 	path_y2=null;
		 	points_x=null;
		 	points_y=null;
		 	points_x2=null;
		 	points_y2=null;
		 	points_address=null;
		 	// list_all and list_now must already exist. If either is null, clear throws, the rest
		 	// of this reset is skipped, and the first list_all.add ends parsing.
		 	list_all.clear();
		 	list_now.clear();
	 	}catch(Exception e){}
	 	try{map.clear();}catch(Exception e){}
	 	try{if(my_taxi!=null){my_taxi.remove();my_taxi=null;}}catch(Exception e){}
	 	try
	 	{
		 	if(path_x!=null && path_y!=null)
		 	{
		 		path_x=null;
			 	path_y=null;
			 	path_x2=null;
			 	path_y2=null;
		 	}
		 	String s0=get_xml(data,"x1");
		 	String s1=get_xml(data,"y1");
		 	String s2=get_xml(data,"px");
		 	String s3=get_xml(data,"py");
		 	// px and py hold signed deltas with no separator, e.g. "+3-5+12". Putting "$" before
		 	// each sign gives "$+3$-5$+12", and dropping the leading "$" lets split yield "+3",
		 	// "-5", "+12", which parseInt accepts with the plus sign.
		 	s2=s2.replace("+", "$+");
		 	s2=s2.replace("-", "$-");
		 	s3=s3.replace("+", "$+");
		 	s3=s3.replace("-", "$-");
		 	try
		 	{
			 	if(s2.indexOf("$")==0){s2=s2.substring(1,s2.length());}
			 	if(s3.indexOf("$")==0){s3=s3.substring(1,s3.length());}
		 	}catch(Exception e){}

			// A delta string of 0 or 1 character leaves the path arrays null, so loading_maps_path
			// draws nothing and keeps the old map.
			if(s2.length()>1 && s3.length()>1)
			{
			 	String[] arr_px=s2.split("\\$");
			 	String[] arr_py=s3.split("\\$");
			 	// Entry 0 is the start point x1,y1 and each further entry adds one delta, e.g.
			 	// x1=100 with "+3-5" gives 100, 103, 98. py is indexed by the count of px deltas,
			 	// so it needs at least as many, or the outer catch stops with the arrays partly
			 	// filled.
			 	path_x=new int[arr_px.length+1];
			 	path_y=new int[arr_px.length+1];
			 	path_x2=new double[arr_px.length+1];
			 	path_y2=new double[arr_px.length+1];
		 		path_x[0]=Integer.parseInt(s0);
		 		path_y[0]=Integer.parseInt(s1);
		 		double[] arr=xy_to_gps(path_x[0],path_y[0]);
		 		// The _x2 arrays hold latitude and the _y2 arrays longitude, since xy_to_gps
		 		// returns {lat, lon}.
		 		path_x2[0]=(double)arr[0];
		 		path_y2[0]=(double)arr[1];
			 	list_all.add(new LatLng(arr[0],arr[1]));
			 	int nx=path_x[0];
			 	int ny=path_y[0];
			 	int cnt=0;
				while(cnt!=arr_px.length)
				{
					nx=nx+Integer.parseInt(arr_px[cnt].toString());
					ny=ny+Integer.parseInt(arr_py[cnt].toString());
					arr=xy_to_gps(nx,ny);
			 		path_x[cnt+1]=nx;
			 		path_y[cnt+1]=ny;
			 		path_x2[cnt+1]=(double)arr[0];
			 		path_y2[cnt+1]=(double)arr[1];
				 	list_all.add(new LatLng(arr[0],arr[1]));
					cnt++;
				}
			}
		 	if(points_x!=null && points_y!=null)
		 	{
		 		points_x=null;
			 	points_y=null;
			 	points_x2=null;
			 	points_y2=null;
		 	}
		 	if(points_address!=null)
		 	{
		 		points_address=null;
		 	}
		 	
		 	String s_pd=get_xml(data,"pd");
		 	String s_pc=get_xml(data,"pc");
		 	
			if(s_pd.length()>0)
			{
				int cnt=0;
			 	// pc gives the waypoint count and pd holds tags x1, y1, a1, x2 and so on, numbered
			 	// from 1. A missing or non-numeric pc throws before any array is made, so the
			 	// waypoints stay null, and a pc of 0 gives empty arrays.
			 	points_x=new int[Integer.parseInt(s_pc)];
			 	points_y=new int[Integer.parseInt(s_pc)];
			 	points_x2=new double[Integer.parseInt(s_pc)];
			 	points_y2=new double[Integer.parseInt(s_pc)];
			 	points_address=new String[Integer.parseInt(s_pc)];
				while(cnt<Integer.parseInt(s_pc))
				{
					points_x[cnt]=Integer.parseInt(get_xml(s_pd,"x"+Integer.toString(cnt+1)));
					points_y[cnt]=Integer.parseInt(get_xml(s_pd,"y"+Integer.toString(cnt+1)));
					points_address[cnt]=get_xml(s_pd,"a"+Integer.toString(cnt+1));
			 		double[] arr=xy_to_gps(points_x[cnt],points_y[cnt]);
			 		points_x2[cnt]=(double)arr[0];
			 		points_y2[cnt]=(double)arr[1];
					cnt++;
				}
			}
		 	
	 	}catch(Exception e){}
	 }

	public void loading_maps_path()
	{
	 	try
	 	{
		 	// The map is cleared only when a new route exists. With no route, old lines and
		 	// markers stay and the camera is not moved.
		 	if(path_x!=null && path_y!=null)
		 	{
			 	map.clear();
			 	if(my_taxi!=null){my_taxi.remove();my_taxi=null;}
		 	}
	 	}catch(Exception e){}
	 	try
		{
		 	latLngBuilder = new LatLngBounds.Builder();
		 	latLngBuilder_Podacha = new LatLngBounds.Builder();
		}catch(Exception e){}
	 	try
	 	{
			if(path_x!=null && path_y!=null)
			{
		 		line_active=null;
		 		line_client_back=null;
		 		line_path_back=null;
		 		line_path=null;
		 		line_client=null;
		 		line_active=new PolylineOptions();
		 		line_active.width(8);
		 		line_active.color(theme_line_active_color);
		 		line_active.zIndex(5);
		 		// A black width-10 line at zIndex 0 under the width-8 line at zIndex 1 leaves a
		 		// 1-pixel outline on each side. Only line_path and line_path_back receive points,
		 		// so line_client_back and line_active are added empty.
		 		line_client_back=new PolylineOptions();
		 		line_client_back.width(10);
		 		line_client_back.color(Color.BLACK);
		 		line_client_back.zIndex(0);
		 		line_path_back=new PolylineOptions();
		 		line_path_back.width(10);
		 		line_path_back.color(Color.BLACK);
		 		line_path_back.zIndex(0);
		 		line_path=new PolylineOptions();
		 		line_path.width(8);
		 		line_path.color(theme_line_path_color);
		 		line_path.zIndex(1);
		 		line_client=new PolylineOptions();
		 		line_client.width(8);
		 		line_client.color(Color.rgb(255,1,255));
		 		line_client.zIndex(2);
			    int cnt=0;
			    LatLng ll;
	            while(cnt!=path_x.length)
	            {
	            	ll=new LatLng(path_x2[cnt],path_y2[cnt]);
					latLngBuilder.include(ll);
			 		line_path.add(ll);				
					line_path_back.add(ll);
					cnt++;
	            }
	            try{p_line_client_back=map.addPolyline(line_client_back);}catch(Exception e){}
	            try{p_line_path_back=map.addPolyline(line_path_back);}catch(Exception e){}
	            try{p_line_path=map.addPolyline(line_path);}catch(Exception e){}
	            try{if(path_x!=null){p_line_active=map.addPolyline(line_active);}}catch(Exception e){}
			    if(points_x!=null && points_x.length!=-1)
			    {
				    cnt=0;
		            while(cnt<points_x.length)
		            {
		            	ll=new LatLng(points_x2[cnt],points_y2[cnt]);
						latLngBuilder.include(ll);
				 		// Waypoint markers are numbered from 1, and waypoints count toward the
				 		// camera bounds along with the route.
				 		add_marker_map_point((cnt+1),points_x2[cnt],points_y2[cnt]);
						cnt++;
		            }
			    }
			    // fails here when the map view is not there yet, so the camera is not moved
			    mapFragment.getView().getMeasuredWidth();
			    mapFragment.getView().getMeasuredHeight();
			    // The route has at least two points here, so build() has bounds to give. 60 is the
			    // padding in pixels.
			    track = CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(),60);
		    	map.moveCamera(track);     
			}	 		
	 	}catch(Exception e){}
	}

	 /**
	  * Same px/py format as get_path_data, but this leaves the route, its timers, the map and
	  * list_all untouched.
	  */
	 public static void get_car_path_data(String data)
	 {
	 	try
	 	{
		 	car_path_x=null;
		 	car_path_y=null;
		 	car_path_x2=null;
		 	car_path_y2=null;
	 	}catch(Exception e){}
	 	try
	 	{
		 	if(car_path_x!=null && car_path_y!=null)
		 	{
			 	car_path_x=null;
			 	car_path_y=null;
			 	car_path_x2=null;
			 	car_path_y2=null;
		 	}
		 	String s0=get_xml(data,"x1");
		 	String s1=get_xml(data,"y1");
		 	String s2=get_xml(data,"px");
		 	String s3=get_xml(data,"py");
		 	s2=s2.replace("+", "$+");
		 	s2=s2.replace("-", "$-");
		 	s3=s3.replace("+", "$+");
		 	s3=s3.replace("-", "$-");
		 	try
		 	{
			 	if(s2.indexOf("$")==0){s2=s2.substring(1,s2.length());}
			 	if(s3.indexOf("$")==0){s3=s3.substring(1,s3.length());}
		 	}catch(Exception e){}

			if(s2.length()>1 && s3.length()>1)
			{
			 	String[] arr_px=s2.split("\\$");
			 	String[] arr_py=s3.split("\\$");
			 	car_path_x=new int[arr_px.length+1];
			 	car_path_y=new int[arr_px.length+1];
			 	car_path_x2=new double[arr_px.length+1];
			 	car_path_y2=new double[arr_px.length+1];
		 		car_path_x[0]=Integer.parseInt(s0);
		 		car_path_y[0]=Integer.parseInt(s1);
		 		double[] arr=xy_to_gps(car_path_x[0],car_path_y[0]);
		 		car_path_x2[0]=(double)arr[0];
		 		car_path_y2[0]=(double)arr[1];
			 	int nx=car_path_x[0];
			 	int ny=car_path_y[0];
			 	int cnt=0;
				while(cnt!=arr_px.length)
				{
					nx=nx+Integer.parseInt(arr_px[cnt].toString());
					ny=ny+Integer.parseInt(arr_py[cnt].toString());
					arr=xy_to_gps(nx,ny);
			 		car_path_x[cnt+1]=nx;
			 		car_path_y[cnt+1]=ny;
			 		car_path_x2[cnt+1]=(double)arr[0];
			 		car_path_y2[cnt+1]=(double)arr[1];
					cnt++;
				}
			}
	 	}
	 	catch(Exception e){}
	 }

	 public void loading_maps_car_path()
	 {
	 	try
	 	{
	 		// Only the previous car lines are removed, so the route drawn by loading_maps_path
	 		// stays.
	 		if(p_line_car_path_back!=null){p_line_car_path_back.remove();p_line_car_path_back=null;}
	 		if(p_line_car_path!=null){p_line_car_path.remove();p_line_car_path=null;}
	 	}catch(Exception e){}
		// The builder is rebuilt on every call, so its bounds cover only the current car path.
		try{latLngBuilder_Car = new LatLngBounds.Builder();}catch(Exception e){}
	 	try
	 	{
			if(car_path_x!=null && car_path_y!=null)
			{
				line_car_path=null;
				line_car_path_back=null;
				line_car_path=new PolylineOptions();
				line_car_path.width(8);
				line_car_path.color(theme_line_path_color);
				line_car_path.zIndex(1);
				// A grey width-12 line under the width-8 line gives a 2-pixel border on each side.
				line_car_path_back=new PolylineOptions();
				line_car_path_back.width(12);
				line_car_path_back.color(Color.rgb(61,60,60));
				line_car_path_back.zIndex(0);
			    int cnt=0;
			    LatLng ll;
	            while(cnt!=car_path_x.length)
	            {
	            	ll=new LatLng(car_path_x2[cnt],car_path_y2[cnt]);
					latLngBuilder_Car.include(ll);
			 		line_car_path.add(ll);				
			 		line_car_path_back.add(ll);				
					cnt++;
	            }
	            try{p_line_car_path_back=map.addPolyline(line_car_path_back);}catch(Exception e){}
	            try{p_line_car_path=map.addPolyline(line_car_path);}catch(Exception e){}
	            // The camera timer starts only when a car path was drawn.
	            start_car_path_camera_timer();
			}	
	 		
	 	}catch(Exception e){}	 	
	 }
	 

}
