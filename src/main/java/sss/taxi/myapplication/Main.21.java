package sss.taxi.myapplication;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Map state, markers and timers live in static fields, one Timer per slot. Each start_* cancels
 * and replaces its own slot, and each stop_* cancels and nulls it. TimerTask.run executes on the
 * Timer's own thread, so every task below only forwards a command string.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback
{

    private Bitmap bitmap;
    public static GoogleMap map = null;
	
    public static Handler car_handler;
    public static Message car_message;
    public static Handler path_handler;
    public static Message path_message;
    
    public static Timer prog_timer = null;
    public static PROG_TIMER PROG_TIMER_FUNC = null;
    
    public static Timer load_timer = null;
    public static LOAD_TIMER LOAD_TIMER_FUNC = null;   
    public static Timer car_path_camera_timer = null; 
    public static CAR_PATH_CAMERA_TIMER CAR_PATH_CAMERA_TIMER_FUNC = null;
    
    public static Timer car_path_timer = null;
    public static CAR_PATH_TIMER CAR_PATH_TIMER_FUNC = null;
    
    public static Timer zakaz_timer = null;  
    public static ZAKAZ_TIMER ZAKAZ_TIMER_FUNC;
    public static int zakaz_timer_count = 0; 
    
    public static Timer zakaz_time_timer = null;  
    public static ZAKAZ_TIME_TIMER ZAKAZ_TIME_TIMER_FUNC;
    public static int zakaz_car_min = 0;

    public static Timer load_car_timer = null;
    public static LOAD_CAR_TIMER LOAD_CAR_TIMER_FUNC = null;    
    
    public static Timer circle_timer = null; 
    public static CIRCLE_TIMER CIRCLE_TIMER_FUNC = null;
    public static Circle my_circle;
    public static int circle_color = 200;

    public static CIRCLE_TIMER2 CIRCLE_TIMER_FUNC2 = null;

    public static Timer car_entry_timer = null;
    public static CAR_ENTRY_TIMER CAR_ENTRY_TIMER_FUNC = null;     
    
    public static Marker my_location = null;  
    public static BitmapDescriptor map_location = null; 
    public static BitmapDescriptor map_car_big = null; 
    public static BitmapDescriptor map_car_small = null; 
    public static BitmapDescriptor map_point1 = null; 
    public static BitmapDescriptor map_point2 = null; 
    public static BitmapDescriptor map_point3 = null; 
    public static BitmapDescriptor map_point4 = null; 
    public static BitmapDescriptor map_point5 = null; 
    public static BitmapDescriptor map_point6 = null; 
    public static BitmapDescriptor map_point7 = null; 
    public static BitmapDescriptor map_point8 = null; 
    public static BitmapDescriptor map_point9 = null; 
    public static boolean Theme_Day = true;
    public static Marker my_taxi = null;  
    public static Timer car_camera_timer = null; 
    public static CAR_CAMERA_TIMER CAR_CAMERA_TIMER_FUNC = null;
	
    public static boolean load_timer_lock = false;
    public static ImageView b_address_from_image; 
    public static ImageView b_status_image; 

    /**
     * Posts cmd as obj with what = 1. While path_handler is still null, the NullPointerException
     * is swallowed and the command is dropped.
     */
    public static void send_cmd_path(String cmd)
    {
        try
        {
        	path_message = path_handler.obtainMessage(1,cmd);
        	path_handler.sendMessage(path_message);
        }
        catch (Exception e)
        {
        	
        }
    } 
    
    /**
     * Same contract as send_cmd_path, using car_handler. A null handler drops the command
     * silently.
     */
    public static void send_cmd_car(String cmd)
    {
        try
        {
        	car_message = car_handler.obtainMessage(1,cmd);
        	car_handler.sendMessage(car_message);
        }
        catch (Exception e)
        {
        	
        }
    } 
   
    private static class PROG_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_prog("load");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
    private static class LOAD_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_load("load");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
    private static class CAR_PATH_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_car_path("<cmd>car_path_animate</cmd>");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
  private static class CAR_PATH_CAMERA_TIMER extends TimerTask 
  {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_main("<cmd>load_car_path_camera</cmd>");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
    private static class CAR_CAMERA_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_main("<cmd>load_car_camera</cmd>");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
    private static class CAR_ENTRY_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_car_entry("update");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
    private static class LOAD_CAR_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_load_car("load");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
    private static class CIRCLE_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_circle("circle");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}

    /**
     * Shows zakaz_timer_count as mm:ss, zero-padded only below 10. For example, count 75 gives 1
     * and 15, sent as "00"-style "01:15". The value is formatted before it is incremented, so the
     * first tick sends the count set by start_zakaz_timer. The count goes up by one per tick, and
     * start_zakaz_timer schedules a tick every 2000 ms.
     */
    private static class ZAKAZ_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		String time_min_str = "00";
	    		String time_sec_str = "00";
	    		int time_min = zakaz_timer_count / 60;
	    		int time_sec = zakaz_timer_count % 60;
	    		if (time_min <= 9)
	    		{	    		    
	    		    time_min_str = "0" + Integer.toString(time_min);
	    		}
	    		else
	    		{
	    		    time_min_str = Integer.toString(time_min);
	    		}
	    		
	    		if (time_sec <= 9)
	    		{	    		    
	    		    time_sec_str = "0" + Integer.toString(time_sec);
	    		}
	    		else
	    		{
	    		    time_sec_str = Integer.toString(time_sec);
	    		}
	    		
	    		// Incremented after the string is built, so a tick reports the count it started
	    		// with.
	    		zakaz_timer_count++;
	    		send_cmd_zakaz("<cmd>status</cmd><time>" + time_min_str + ":" + time_sec_str + "</time>");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}
    
    private static class ZAKAZ_TIME_TIMER extends TimerTask 
    {
	    @Override
	    public final void run() 
	    {	      
	    	try
	        {
	    		send_cmd_zakaz_time("<cmd>zakaz_time_podacha</cmd>");
		    }
	        catch (Exception e)
		    {
	        	
		    }
	    }
	}

    /**
     * Returns null when the map is not ready or addMarker throws, because the exception is
     * swallowed here.
     */
    public static Marker add_marker_car(double lat, double lon, float rotate)
    {
    	Marker myMarker = null;
        try
        {
			LatLng latLng = new LatLng(lat, lon);        	
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.rotation(rotate);
			markerOptions.icon(map_car_big);
			markerOptions.anchor(0.5f,0.5f);
	
		 	myMarker = map.addMarker(markerOptions); 
        }
        catch (Exception e)
        {
        	
        }
        return myMarker;
    } 
    
    public Marker add_marker_house(String text, double mLat, double mLong)
    {
        Marker myMarker2 = null;
        try
        {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            Bitmap bmp = get_marker2(R.drawable.marker_clear, 128);

            Canvas canvas1 = new Canvas(bmp);

            // paint defines the text color and size
            Paint color = new Paint();
            color.setColor(Color.WHITE);
            color.setTextSize(48);

            canvas1.drawText(text, 0, bmp.getHeight() / 2, color);

            color.setColor(Color.rgb(94, 94, 94));
            color.setTextSize(44);
            canvas1.drawText(text, 5, bmp.getHeight() / 2, color);

            BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
            Bitmap smallMarker = drawable.getBitmap();


            LatLng ll = new LatLng(mLat, mLong);
            MarkerOptions skMarkerOptions = new MarkerOptions();
            // zIndex -1 puts this label under markers left at the default z-index of 0.
            skMarkerOptions.anchor(0.5f, 0.5f).zIndex(-1).position(ll).icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
            myMarker2 = map.addMarker(skMarkerOptions);
        }
        catch (Exception e)
        {

        }
        return myMarker2;
    }


    private void add_marker_my_taxi(double lat, double lon, float rotate) 
    {
    	try
        {
        	LatLng latLng = new LatLng(lat, lon);	
 	
 			MarkerOptions skMarkerOptions = new MarkerOptions();
 			skMarkerOptions.position(latLng);
 			skMarkerOptions.anchor(0.5f,0.5f);
 			skMarkerOptions.icon(map_car_big);
 			skMarkerOptions.rotation(rotate);
 			// The marker is created only on the first call. Later calls only move it with
 			// setPosition, so the rotate argument has effect only when my_taxi is still null.
 			if (my_taxi == null)
 			{
 				my_taxi = map.addMarker(skMarkerOptions);          
 			}  
 			my_taxi.setPosition(latLng); 
        }
    	catch (Exception e)
        {
        	
        }
    }
    
    private void add_marker_map_point(int type, double lat, double lon) 
    {
    	try
        {
    		LatLng latLng = new LatLng(lat, lon);	
 	
 			MarkerOptions skMarkerOptions = new MarkerOptions();
 			skMarkerOptions.position(latLng);
 			skMarkerOptions.anchor(0.5f,0.5f);
 			
 			// Types 0 to 9 pick an icon. Any other type leaves the icon unset, so the map draws
 			// its default marker.
 			if (type == 0)
 			{
 				skMarkerOptions.icon(map_car_small);
 			}
 			
 			if (type == 1)
 			{
 				skMarkerOptions.icon(map_point1);
 			}
 			
 			if (type == 2)
	 		{
 				skMarkerOptions.icon(map_point2);
	 		}
	 		
	 		if (type == 3)
	 		{
 				skMarkerOptions.icon(map_point3);
	 		}
	 		
	 		if (type == 4)
	 		{
 				skMarkerOptions.icon(map_point4);
	 		}
	 		
	 		if (type == 5)
	 		{
 				skMarkerOptions.icon(map_point5);
	 		}
	 		
	 		if (type == 6)
	 		{
 				skMarkerOptions.icon(map_point6);
	 		}
	 		
	 		if (type == 7)
	 		{
 				skMarkerOptions.icon(map_point7);
	 		}
	 		
	 		if (type == 8)
	 		{
 				skMarkerOptions.icon(map_point8);
	 		}
	 		
	 		if (type == 9)
		 	{
 				skMarkerOptions.icon(map_point9);
		 	}
 			          
 			// The created marker is not kept, so nothing in this class can move or remove it
 			// later.
 			map.addMarker(skMarkerOptions);
        }
    	catch (Exception e)
        {
        	
        }
    }

    private void add_map_location(double lat, double lon) 
    {             
    	try
        {
    		LatLng latLng = new LatLng(lat, lon);	
 	
    		// A single location marker is created once and then moved, so repeated calls never
    		// stack markers.
    		if (my_location == null)
 			{
 				MarkerOptions skMarkerOptions = new MarkerOptions();
 				skMarkerOptions.position(latLng);
 				skMarkerOptions.icon(map_location);
 				my_location = map.addMarker(skMarkerOptions);          
 			}  
 			my_location.setPosition(latLng); 	 			
        }
    	catch (Exception e)
        {
        	
        }
    }        
       
    /**
     * The parameters are (h, w) but createScaledBitmap takes width first, hence (w, h). Filtering
     * is off, so scaling is nearest-neighbour. The cast throws ClassCastException for drawables
     * that are not bitmaps, and that exception reaches the caller.
     */
    public Bitmap get_image(int id, int h, int w)
    {
    	BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(id);
    	Bitmap mBigMarker = drawable.getBitmap();                                             
    	mBigMarker = Bitmap.createScaledBitmap(mBigMarker, w, h, false); 
    	return mBigMarker;
    } 
    
    /**
     * Always scales to 64x64 with filtering, whatever the source aspect ratio.
     */
    public Bitmap get_marker(int id)
    {
    	Bitmap mSmallMarker1 = null;
    	BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(id);
    	Bitmap mBigMarker = drawable.getBitmap();                                                
    	mSmallMarker1 = Bitmap.createScaledBitmap(mBigMarker, 64, 64, true);
    	return mSmallMarker1;
    }  
    
    /**
     * Scales to a wh-by-wh square, so non-square sources are stretched.
     */
    public Bitmap get_marker2(int id, int wh)
    {
    	Bitmap mSmallMarker1 = null;
    	BitmapDrawable drawable1 = (BitmapDrawable) getResources().getDrawable(id);
    	Bitmap mBigMarker = drawable1.getBitmap();                                                
    	mSmallMarker1 = Bitmap.createScaledBitmap(mBigMarker, wh, wh, true);
    	return mSmallMarker1;
    }  
    
    public static void start_load_image()
    {
    	try
        {
    		// Cleared on start and set on stop, before the timer is cancelled.
    		load_timer_lock = false;
    		// A cancelled Timer cannot be scheduled again, so a fresh Timer is always built after
    		// cancelling the old one.
    		if (load_timer != null) 
    		{
    			load_timer.cancel();
    			load_timer = null;
    		}
       	
    		load_timer = new Timer();
    		LOAD_TIMER_FUNC = new LOAD_TIMER();
    		// Runs immediately, then every 100 ms until stop_load_image.
    		load_timer.schedule(LOAD_TIMER_FUNC, 0, 100);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_load_image()
    {      
    	load_timer_lock = true;
    	
    	try
        {
    		if (load_timer != null) 
        	{
    			load_timer.cancel();
     			load_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    	     	
    	try
        {
	    	// Restores the idle pin image that matches the current theme.
	    	if (Theme_Day)
	 		{
		 		b_address_from_image.setImageResource(R.drawable.image_pin_day); 
	 		}
	 		else
	 		{
	 			b_address_from_image.setImageResource(R.drawable.image_pin_night);
	 		}
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_prog_timer()
    {
    	try
        {
    		if (prog_timer != null) 
    		{
    			prog_timer.cancel();
    			prog_timer = null;
    		}
       	
    		prog_timer = new Timer();
    		PROG_TIMER_FUNC = new PROG_TIMER();
    		prog_timer.schedule(PROG_TIMER_FUNC, 0, 100);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_prog_timer()
    {      	
    	try
        {
    		if (prog_timer != null) 
        	{
    			prog_timer.cancel();
     			prog_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_load_car_image()
    {
    	try
        {
    		if (load_car_timer != null) 
    		{
    			load_car_timer.cancel();
    			load_car_timer = null;
    		}
       	
    		load_car_timer = new Timer();
    		LOAD_CAR_TIMER_FUNC = new LOAD_CAR_TIMER();
    		load_car_timer.schedule(LOAD_CAR_TIMER_FUNC, 0, 100);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_load_car_image()
    {      	
    	try
        {
    		if (load_car_timer != null) 
        	{
    			load_car_timer.cancel();
    			load_car_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    	     	
    	try
        {
	    	if (Theme_Day)
	 		{
		 		// Resource id 0 clears the image. Both theme branches do the same thing.
		 		b_status_image.setImageResource(0); 
	 		}
	 		else
	 		{
	 			b_status_image.setImageResource(0);
	 		}
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_car_path_camera_timer()
    {
    	try
        {
    		if (car_path_camera_timer != null) 
    		{
    			car_path_camera_timer.cancel();
    			car_path_camera_timer = null;
    		}
       	
    		car_path_camera_timer = new Timer();
    		CAR_PATH_CAMERA_TIMER_FUNC = new CAR_PATH_CAMERA_TIMER();
    		// One-shot: fires once after 500 ms, with no period.
    		car_path_camera_timer.schedule(CAR_PATH_CAMERA_TIMER_FUNC, 500);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_car_path_camera_timer()
    {      	
    	try
        {
    		if (car_path_camera_timer != null) 
        	{
    			car_path_camera_timer.cancel();
     			car_path_camera_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    }
    
    
    public static void start_car_path_timer()
    {
    	try
        {
    		if (car_path_timer != null) 
    		{
    			car_path_timer.cancel();
    			car_path_timer = null;
    		}
       	
    		car_path_timer = new Timer();
    		CAR_PATH_TIMER_FUNC = new CAR_PATH_TIMER();
    		// A 25 ms period means up to 40 ticks per second.
    		car_path_timer.schedule(CAR_PATH_TIMER_FUNC, 0, 25);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_car_path_timer()
    {      	
    	try
        {
    		if (car_path_timer != null) 
        	{
    			car_path_timer.cancel();
     			car_path_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_load_circle(int time)
    {
    	try
        {
    		if (circle_timer != null) 
    		{
    			circle_timer.cancel();
    			circle_timer = null;
    		}
       	
    		circle_timer = new Timer();
    		CIRCLE_TIMER_FUNC = new CIRCLE_TIMER();
    		// time is the period in ms and must be positive. Otherwise schedule throws, the
    		// exception is swallowed, and circle_timer keeps a Timer with nothing scheduled.
    		circle_timer.schedule(CIRCLE_TIMER_FUNC, 0, time);
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_load_circle2(int time, int delay)
{
    try
    {
        if (circle_timer2 != null)
        {
            circle_timer2.cancel();
            circle_timer2 = null;
        }

        circle_timer2 = new Timer();
        CIRCLE_TIMER_FUNC2 = new CIRCLE_TIMER2();
        // delay must not be negative and time must be positive, or schedule throws and nothing
        // runs.
        circle_timer2.schedule(CIRCLE_TIMER_FUNC2, delay, time);
    }
    catch (Exception e)
    {

    }
}


    public static void start_load_circle3(int time, int delay)
    {
        try
        {
            if (circle_timer3 != null)
            {
                circle_timer3.cancel();
                circle_timer3 = null;
            }

            circle_timer3 = new Timer();
            CIRCLE_TIMER_FUNC3 = new CIRCLE_TIMER3();
            // The same delay and period rules as start_load_circle2.
            circle_timer3.schedule(CIRCLE_TIMER_FUNC3, delay, time);
        }
        catch (Exception e)
        {

        }
    }

    public static void stop_load_circle()
    {      	
    	try
        {
    		if (circle_timer != null) 
        	{
    			circle_timer.cancel();
    			circle_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    	
    	try
        {        	
	    	if (my_circle != null)
	    	{       	       
	    		// circle_color goes back to 200 so the next circle starts from the same value.
	    		// my_circle is nulled after remove so a later stop call skips this block.
	    		my_circle.setRadius(0);
	    		circle_color = 200;
	    		my_circle.remove();
	    		my_circle = null;           
	        }	        	        	
        }
        catch (Exception e)
        {
        }
    }

    public static void stop_load_circle2()
    {
        try
        {
            if (circle_timer2 != null)
            {
                circle_timer2.cancel();
                circle_timer2 = null;
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            if (my_circle2 != null)
            {
                // Same reset as stop_load_circle, applied to the second circle's fields.
                my_circle2.setRadius(0);
                circle_color2 = 200;
                my_circle2.remove();
                my_circle2 = null;
            }
        }
        catch (Exception e)
        {
        }
    }

    public static void stop_load_circle3()
    {
        try
        {
            if (circle_timer3 != null)
            {
                circle_timer3.cancel();
                circle_timer3 = null;
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            if (my_circle3 != null)
            {
                // Same reset as stop_load_circle, applied to the third circle's fields.
                my_circle3.setRadius(0);
                circle_color3 = 200;
                my_circle3.remove();
                my_circle3 = null;
            }
        }
        catch (Exception e)
        {
        }
    }
  
    public static void start_load_car_circle(int time)
    {
    	try
        {
    		if (car_circle_timer != null) 
    		{
    			car_circle_timer.cancel();
    			car_circle_timer = null;
    		}
       	
    		car_circle_timer = new Timer();
    		CAR_CIRCLE_TIMER_FUNC = new CAR_CIRCLE_TIMER();
    		car_circle_timer.schedule(CAR_CIRCLE_TIMER_FUNC, 0, time);
        }
        	catch (Exception e)
        	{
        	}
    }
   
    public static void start_car_camera_timer()
    {
    	try
        {
    		if (car_camera_timer != null) 
    		{
    			car_camera_timer.cancel();
    			car_camera_timer = null;
    		}
       	
    		car_camera_timer = new Timer();
    		CAR_CAMERA_TIMER_FUNC = new CAR_CAMERA_TIMER();
    		// One-shot after 500 ms, like the car path camera timer.
    		car_camera_timer.schedule(CAR_CAMERA_TIMER_FUNC, 500);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_car_camera_timer()
    {      	
    	try
        {
    		if (car_camera_timer != null) 
        	{
    			car_camera_timer.cancel();
     			car_camera_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_car_entry_timer()
    {
    	try
        {
    		if (car_entry_timer != null) 
    		{
    			car_entry_timer.cancel();
    			car_entry_timer = null;
    		}
       	
    		car_entry_timer = new Timer();
    		CAR_ENTRY_TIMER_FUNC = new CAR_ENTRY_TIMER();
    		// A 25 ms period, the same rate as the car path timer.
    		car_entry_timer.schedule(CAR_ENTRY_TIMER_FUNC, 0, 25);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_car_entry_timer()
    {      	
    	try
        {
    		if (car_entry_timer != null) 
        	{
    			car_entry_timer.cancel();
     			car_entry_timer = null;
        	}
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_zakaz_timer()
    {
    	try
        {
    		
    		if (zakaz_timer != null) 
    		{
    			zakaz_timer.cancel();
    			zakaz_timer = null;
    		}
    		
    		// Reset before the new Timer is scheduled, so the first immediate tick (delay 0)
    		// reports 00:00.
    		zakaz_timer_count = 0;
       	
    		zakaz_timer = new Timer();
    		ZAKAZ_TIMER_FUNC = new ZAKAZ_TIMER();
    		zakaz_timer.schedule(ZAKAZ_TIMER_FUNC, 0, 2000);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_zakaz_timer()
    {      	
    	try
        {
    		if (zakaz_timer != null) 
        	{
    			zakaz_timer.cancel();
    			zakaz_timer = null;
        	}
    		
    		// Reset on stop as well, so a later start never continues an old count.
    		zakaz_timer_count = 0;
        }
        catch (Exception e)
        {
        }
    }
    
    public static void start_zakaz_time_timer()
    {
    	try
        {
    		if (zakaz_time_timer != null) 
    		{
    			zakaz_time_timer.cancel();
    			zakaz_time_timer = null;
    		}
       	
    		zakaz_time_timer = new Timer();
    		ZAKAZ_TIME_TIMER_FUNC = new ZAKAZ_TIME_TIMER();
    		// First tick after 2500 ms, then every 1000 ms.
    		zakaz_time_timer.schedule(ZAKAZ_TIME_TIMER_FUNC, 2500, 1000);
        }
        	catch (Exception e)
        	{
        	}
    }
        
    public static void stop_zakaz_time_timer()
    {      	
    	try
        {
    		if (zakaz_time_timer != null) 
        	{
    			zakaz_time_timer.cancel();
    			zakaz_time_timer = null;
        	}    	
    		
    		// zakaz_car_min is reset even if no timer was running.
    		zakaz_car_min = 0;
        }
        catch (Exception e)
        {
        }
    }

public static void load_favorite()
{
    String favorite_list = read_param("favorite_xml");
    String favorite_list_count = get_xml(favorite_list, "count");
    int favorite_count = 0;
    // An empty count means nothing has been saved yet. Two default entries are created, and any
    // count that is present must parse as an int or parseInt throws here, uncaught.
    if (favorite_list_count.length() == 0)
    {
        // no saved favorites yet: create the two default entries
        String house = "";
        String work = "";
        // Only my_lang values 0, 1 and 2 set names. Any other value leaves both default names
        // empty.
        if (my_lang == 0)
        {
            house = "Дом";
            work = "Работа";
        }

        if (my_lang == 1)
        {
            house = "Дім";
            work = "Робота";
        }

        if (my_lang == 2)
        {
            house = "House";
            work = "Work";
        }

        // The six lists are parallel: index i in each list belongs to the same favorite. Every add
        // must touch all six lists.
        favorite_city_list.add("");
        favorite_address_list.add("");
        favorite_gps_list.add("");
        favorite_podezd_list.add("");
        favorite_comment_list.add("");
        favorite_name_list.add(house);

        favorite_city_list.add("");
        favorite_address_list.add("");
        favorite_gps_list.add("");
        favorite_podezd_list.add("");
        favorite_comment_list.add("");
        favorite_name_list.add(work);

        save_favorite();
    }
    else
    {
        if (favorite_list_count.length() > 0)
            favorite_count = Integer.parseInt(favorite_list_count);

        // Entries are stored under the keys "0" to count-1. They are appended, and nothing here
        // clears the lists first, so a second call adds duplicates.
        for (int i = 0; i < favorite_count; i++)
        {
            String favorite_data = get_xml(favorite_list, String.valueOf(i));
            String city = get_xml(favorite_data, "city");
            String address = get_xml(favorite_data, "address");
            String gps = get_xml(favorite_data, "gps");
            String podezd = get_xml(favorite_data, "podezd");
            String comment = get_xml(favorite_data, "comment");
            String name = get_xml(favorite_data, "name");

            favorite_city_list.add(city);
            favorite_address_list.add(address);
            favorite_gps_list.add(gps);
            favorite_podezd_list.add(podezd);
            favorite_comment_list.add(comment);
            favorite_name_list.add(name);
        }
    }
}

}
