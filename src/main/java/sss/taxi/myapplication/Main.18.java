package sss.taxi.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {
	public static LocationManager LM;
	public static SharedPreferences settings;
	public static boolean GPS_Start = false;

	public static boolean connected = false;
	public static String server_ip1 = "";
	public static String server_ip2 = "";
	public static String my_id = "", my_firma = "", my_city = "", city_name_xml = "", city_gps_xml = "", system_xml = "", my_link = "";
	public static int my_lang = 1, my_balance = 0, zakaz_count = 0;

	public static double lat_pos = 0, lon_pos = 0;

	public static Vector city_name_list;
	public static Vector city_gps_list;
	public static boolean Theme_Day = true;

	public static boolean my_register = false;
	public static Button b_city;
	public static Thread start_prog;
	public static String zakaz_param = "";
	public static Vector zakaz_param_active_list;
	public static Vector zakaz_param_name_list;
	public static Vector zakaz_param_image_list;
	public static Vector zakaz_param_summa_list;
	public static int cars_class_id = 1;

	public static Vector zakaz_class_id_list;
	public static Vector zakaz_class_name_list;
	public static Vector zakaz_class_image_list;
	public static Vector zakaz_class_summa_list;
	public static Vector zakaz_class_beznal_list;
	public static Vector zakaz_class_time_list;
	public static Vector zakaz_class_count_list;

	public static TextView cars_class_name1;
	public static TextView cars_class_name2;
	public static TextView cars_class_name3;
	public static TextView cars_class_name4;
	public static TextView cars_class_name5;
	public static TextView cars_class_name6;
	public static TextView cars_class_name7;
	public static TextView cars_class_name8;
	public static TextView cars_class_name9;

	public static TextView cars_class_summa1;
	public static TextView cars_class_summa2;
	public static TextView cars_class_summa3;
	public static TextView cars_class_summa4;
	public static TextView cars_class_summa5;
	public static TextView cars_class_summa6;
	public static TextView cars_class_summa7;
	public static TextView cars_class_summa8;
	public static TextView cars_class_summa9;
	public static String my_personal = "";

	/**
	 * Rebuilds city, car-class and option state from system_xml. Each stage swallows its own
	 * errors, and a failure in the register or city stage ends the method early.
	 */
	public static void reload_city(String city) {
		try {
			my_link = get_xml(system_xml, "my_link");
			my_firma = get_xml(system_xml, "my_firma");
			my_personal = get_xml(system_xml, "personal");
		} catch (Exception e) {
		}

		try {
			zakaz_count = 0;
			String t = get_xml(system_xml, "zakaz_count");
			if (t.length() > 0) {
				zakaz_count = Integer.parseInt(t);
			}
		} catch (Exception e) {
		}

		try {
			if (city.length() > 0) {
				// my_city is replaced only when city does not contain it. An empty my_city is
				// contained in every string, so it is kept here.
				if (city.indexOf(my_city) == -1) {
					my_city = city;
					save_param("my_city", my_city);
				}
			}
		} catch (Exception e) {
		}

		String reg = "", balance = "";
		try {
			city_name_list.clear();
			city_gps_list.clear();
			city_name_xml = "";
			city_gps_xml = "";

			reg = get_xml(system_xml, "register");

			balance = get_xml(system_xml, "balance");
			// Registered only when the value starts with "1".
			if (reg.indexOf("1") == 0) {
				my_register = true;
			} else {
				my_register = false;
			}
		} catch (Exception e) {
			// On failure the city lists are already cleared, and the method stops before
			// rebuilding anything.
			return;
		}
		try {
			my_balance = 0;
			if (balance.length() > 0) {
				my_balance = Integer.parseInt(balance);
			}
		} catch (Exception e) {
		}

		String xml = "";
		try {
			String c = "", g = "";
			String s = get_xml(system_xml, "count");
			// A missing or non-numeric count throws and returns before car classes and options are
			// rebuilt.
			int count = Integer.parseInt(s);
			int ind = 0;
			String first = "";
			int find = 0;
			// index of the city block to use, 1-based
			int selected = 1;
			for (int i = 0; i < count; i++) {
				ind = i + 1;
				xml = get_xml(system_xml, "c" + Integer.toString(ind));
				c = get_xml(xml, "n");
				g = get_xml(xml, "g");
				city_name_list.add(c);
				city_gps_list.add(g);
				if (ind == 1) {
					first = c;
				}
				// The first city whose name is a prefix of my_city wins. Later matches are
				// ignored.
				if (find == 0 && my_city.length() > 0
						&& my_city.indexOf(c) == 0) {
					selected = ind;
					find = 1;
				}
			}
			// If no city matches, or my_city is empty, fall back to the first city and persist
			// that choice.
			if (find == 0) {
				my_city = first;
				save_param("my_city", first);
				selected = 1;
			}

			b_city.setText(my_city);

			// xml must hold the selected city block here, because the class ("c*") and option
			// ("p*") fields below are read from it.
			xml = get_xml(system_xml, "c" + Integer.toString(selected));
			get_xml(xml, "n");
			get_xml(xml, "g");

		} catch (Exception e) {
			return;
		}

		try {
			// Hide all nine slots first, so slots beyond the new city's class count stay hidden.
			cars_class_visible(1, false, 0);
			cars_class_visible(2, false, 0);
			cars_class_visible(3, false, 0);
			cars_class_visible(4, false, 0);
			cars_class_visible(5, false, 0);
			cars_class_visible(6, false, 0);
			cars_class_visible(7, false, 0);
			cars_class_visible(8, false, 0);
			cars_class_visible(9, false, 0);

			zakaz_class_name_list.clear();
			zakaz_class_id_list.clear();
			zakaz_class_image_list.clear();
			zakaz_class_summa_list.clear();
			zakaz_class_beznal_list.clear();
			zakaz_class_time_list.clear();
			zakaz_class_count_list.clear();

			String n = get_xml(xml, "cn");
			String i = get_xml(xml, "cd");
			String im = get_xml(xml, "ci");
			String s = get_xml(xml, "cs");
			String b = get_xml(xml, "cb");
			// split takes a regex, and "\\~~" matches a literal "~~". Trailing empty fields are
			// dropped, and an empty string still yields one empty entry, so an empty "cn" shows
			// slot 1 with a blank name.
			String tn[] = n.split("\\~~");
			String ti[] = i.split("\\~~");
			String tm[] = im.split("\\~~");
			String ts[] = s.split("\\~~");
			String tb[] = b.split("\\~~");
			// Index 0 is a placeholder row, so list index equals the 1-based slot number. For
			// example, "Eco~~Van" gives names ["", "Eco", "Van"] and shows slots 1 and 2.
			zakaz_class_name_list.add("");
			zakaz_class_id_list.add("0");
			zakaz_class_image_list.add("0");
			zakaz_class_summa_list.add("0");
			zakaz_class_beznal_list.add("0");
			zakaz_class_time_list.add("0");
			zakaz_class_count_list.add("0");

			// tn sets the count; ti, tm, ts and tb need at least as many entries, or that item is
			// skipped partway through its adds.
			for (int t = 0, tS = tn.length; t < tS; t++) {
				try {
					zakaz_class_name_list.add(tn[t]);
					zakaz_class_id_list.add(ti[t]);
					zakaz_class_image_list.add(tm[t]);
					zakaz_class_summa_list.add(ts[t]);
					zakaz_class_beznal_list.add(tb[t]);
					zakaz_class_time_list.add("0");
					zakaz_class_count_list.add("0");
					int pos = (t + 1);
					// Only the first nine classes get a slot on screen; any further ones are still
					// added to the lists.
					if (pos >= 1 && pos <= 9) {
						int m = 0;
						try {
							// The icon id is the image field, or the class id when the image is 0.
							// It stays 0 if either field fails to parse.
							m = Integer.parseInt(tm[t]);
							if (m == 0) {
								m = Integer.parseInt(ti[t]);
							}
						} catch (Exception e1) {
						}

						if (pos == 1) {
							try {
								cars_class_name1.setText(tn[t]);
								cars_class_summa1.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(1, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 2) {
							try {
								cars_class_name2.setText(tn[t]);
								cars_class_summa2.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(2, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 3) {
							try {
								cars_class_name3.setText(tn[t]);
								cars_class_summa3.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(3, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 4) {
							try {
								cars_class_name4.setText(tn[t]);
								cars_class_summa4.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(4, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 5) {
							try {
								cars_class_name5.setText(tn[t]);
								cars_class_summa5.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(5, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 6) {
							try {
								cars_class_name6.setText(tn[t]);
								cars_class_summa6.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(6, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 7) {
							try {
								cars_class_name7.setText(tn[t]);
								cars_class_summa7.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(7, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 8) {
							try {
								cars_class_name8.setText(tn[t]);
								cars_class_summa8.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(8, true, m);
							} catch (Exception e1) {
							}
						}
						if (pos == 9) {
							try {
								cars_class_name9.setText(tn[t]);
								cars_class_summa9.setText(Html.fromHtml(ts[t]
										+ "<small>\u20b4</small>"));
								cars_class_visible(9, true, m);
							} catch (Exception e1) {
							}
						}
					}
				} catch (Exception e1) {
				}
			}
			try {
				cars_class_active(cars_class_id);

			} catch (Exception ex) {
			}
		} catch (Exception ex) {
		}
		try {
			zakaz_param_active_list.clear();
			zakaz_param_name_list.clear();
			zakaz_param_image_list.clear();
			zakaz_param_summa_list.clear();

			String pn = get_xml(xml, "pn");
			String pi = get_xml(xml, "pi");
			String ps = get_xml(xml, "ps");
			String tpn[] = pn.split("\\~~");
			String tpi[] = pi.split("\\~~");
			String tps[] = ps.split("\\~~");
			for (int i = 0, S = tpn.length; i < S; i++) {
				try {
					// An option is active when zakaz_param contains its name followed by "~~". For
					// example, "Pet~~Kid~~" activates "Pet". The test is a substring match, not an
					// exact one.
					String x = tpn[i] + "~~";
					int y = zakaz_param.indexOf(x);
					if (y != -1) {
						zakaz_param_active_list.add("1");
					} else {
						zakaz_param_active_list.add("0");
					}
					zakaz_param_name_list.add(tpn[i]);
					zakaz_param_image_list.add(tpi[i]);
					zakaz_param_summa_list.add(tps[i]);
				} catch (Exception ex1) {
				}
			}
		} catch (Exception ex){
		}
	}

	private void start_gps() {
		try {
			Log.d("===START_GPS>", "START_GPS");
			// GPS_Start is static, so gps_start is sent once per process. Location listeners are
			// registered again on every call.
			if (GPS_Start==false) {
				GPS_Start = true;
				// Sends the last stored position, which is 0,0 until a fix has arrived.
				String cmd="<cmd>gps_start</cmd><lat>"+Double.toString(lat_pos)+"</lat><lon>"+Double.toString(lon_pos)+"</lon>";
				send_cmd_main(cmd);
			}
		} catch (Exception ex) {
			Log.d("===START_GPS>ERROR", ex.getMessage().toString());
		}

		try {
			try {
				LM = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// minTime and minDistance of 0 ask for every update from all three providers.
				LM.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
				LM.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
				LM.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);
			} catch (Exception ex) {
				Log.d("START_GPS>ERROR", ex.getMessage().toString());
			}
		} catch (SecurityException ex) {
			Log.d("START_GPS>ERROR", ex.getMessage().toString());
			ex.printStackTrace();
		}
	}

	public void start_program() {
		try {
			Log.d("START_PROGRAM", "START_PROGRAM");
		} catch (Exception ex) {
		}
		try {
			try {
				my_id = settings.getString("my_id_key", "");
			} catch (Exception ex) {
				Log.d("ID_ERROR=", ex.getMessage().toString());
			}

			// The id is generated once and reused from SharedPreferences on later starts.
			if (my_id.length() > 0) {
				Log.d("FIND_MY_ID=", my_id);
			} else {
				String uuid = "";
				try {
					uuid = UUID.randomUUID().toString();
				} catch (Exception ex) {
				}
				String dateNow = "";
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"dd.MM.yyyy HH:mm:ss", Locale.getDefault());
					Date calobj = new Date();
					dateNow = dateFormat.format(calobj);
				} catch (Exception ex) {
				}

				String s = "";
				try {
					s = server_ip1 + ":" + server_ip2;
				} catch (Exception ex) {
				}
				try {
					// The id is an md5 of "uuid:dd.MM.yyyy HH:mm:ss:ip1:ip2". A part that failed
					// to build stays empty, but the others still vary the hash.
					my_id = md5(uuid + ":" + dateNow + ":" + s);
				} catch (Exception ex) {
				}

				Log.d("NEW_MY_ID=", my_id);
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("my_id_key", my_id);
				// commit writes synchronously, so the id is stored before the network thread
				// starts.
				edit.commit();
				Log.d("SAVE_MY_ID=", "OK");
			}
		} catch (Exception ex) {
		}

		Log.d("my_id=", my_id);
		Log.d("START_NETWORK", "START_PROGRAM");

		try {
			// The client thread is started only while connected is false.
			if (connected == false) {
				start_prog = new Thread(new ClientThread());
				start_prog.start();
			}
		} catch (Exception ex) {
		}
	}

	public void call_client() {
		String sm = "";
		String sm1 = "";
		String sm2 = "";
		String my_color = "black";

		if (Theme_Day == false) {
			my_color = "white";
		}
		// my_lang 0 uses Russian text and 1 uses Ukrainian. Any other value leaves the message and
		// buttons empty.
		if (my_lang == 0) {
			sm1 = "Да";
			sm2 = "Нет";
			sm = "<font color=" + my_color
					+ "><br><br>Позвонить клиенту?<br><br></font>";
		}
		if (my_lang == 1) {
			sm1 = "Так";
			sm2 = "Ні";
			sm = "<font color=" + my_color
					+ "><br><br>Подзвонити клієнтові?<br><br></font>";
		}

		AlertDialog alertDialog;
		if (Theme_Day) {
			alertDialog = new AlertDialog.Builder(Main.this,
					AlertDialog.THEME_HOLO_LIGHT).create();
		} else {
			alertDialog = new AlertDialog.Builder(Main.this,
					AlertDialog.THEME_HOLO_DARK).create();
		}
		try {
			// Must run before show(), because window features cannot be requested after the dialog
			// is shown.
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
		}
		alertDialog.setMessage(Html.fromHtml(sm));

		// setButton2 fills the negative-button slot, so "yes" sits there and "no" takes the
		// positive slot.
		alertDialog.setButton2(sm1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Yes only shows a waiting notice and closes the dialog.
				if (my_lang == 0) {
					show_message("Ждите, запрос отправлен...");
				}
				if (my_lang == 1) {
					show_message("Чекайте, запит відправлено...");
				}
				dialog.cancel();
			}
		});
		alertDialog.setButton(sm2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		// The message view and buttons exist only after show(), so sizing has to follow it.
		try {
			TextView msg = (TextView) alertDialog
					.findViewById(android.R.id.message);
			msg.setGravity(Gravity.CENTER);
			msg.setTextSize(22);
			alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(22);
			alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(22);
		} catch (Exception ex) {
		}
	}

	/**
	 * Same dialog as call_client with different wording. Keep the two in step.
	 */
	public void callback_client() {
		String sm = "";
		String sm1 = "";
		String sm2 = "";
		String my_color = "black";
		if (Theme_Day == false) {
			my_color = "white";
		}

		if (my_lang == 0) {
			sm1 = "Да";
			sm2 = "Нет";
			sm = "<font color=" + my_color
					+ "><br><br>Потревожить клиента?<br><br></font>";
		}
		if (my_lang == 1) {
			sm1 = "Так";
			sm2 = "Ні";
			sm = "<font color=" + my_color
					+ "><br><br>Потурбувати клієнта?<br><br></font>";
		}

		AlertDialog alertDialog;
		if (Theme_Day) {
			alertDialog = new AlertDialog.Builder(Main.this,
					AlertDialog.THEME_HOLO_LIGHT).create();
		} else {
			alertDialog = new AlertDialog.Builder(Main.this,
					AlertDialog.THEME_HOLO_DARK).create();
		}
		try {
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
		}
		alertDialog.setMessage(Html.fromHtml(sm));
		alertDialog.setButton2(sm1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (my_lang == 0) {
					show_message("Ждите, запрос отправлен...");
				}
				if (my_lang == 1) {
					show_message("Чекайте, запит відправлено...");
				}
				dialog.cancel();
			}
		});
		alertDialog.setButton(sm2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		try {
			TextView msg = (TextView) alertDialog
					.findViewById(android.R.id.message);
			msg.setGravity(Gravity.CENTER);
			msg.setTextSize(22);
			alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(22);
			alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(22);
		} catch (Exception ex) {
		}
	}

}
