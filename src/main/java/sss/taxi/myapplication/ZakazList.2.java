package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

// Order list activity: card payment page request, a short toast message,
// the payment card selection dialog and the car call request.
public class ZakazList extends Activity {

	/**
	 * Must be set to a live WebView before show_pay_now2 is called.
	 */
	public static WebView web;

	/**
	 * Posts the payment form from Main.pay_xml to the card checkout page inside the web view. Each
	 * value is URL-encoded as UTF-8, so the body bytes are plain ASCII. If web has not been
	 * assigned, or any step throws, the exception is swallowed and no page loads.
	 */
	public void show_pay_now2() {
		try {
			String p1 = Main.get_xml(Main.pay_xml, "order_id");
			String p1_ = Main.get_xml(Main.pay_xml, "order_desc");
			String p2 = Main.get_xml(Main.pay_xml, "currency");
			String p3 = Main.get_xml(Main.pay_xml, "amount");
			String p4 = Main.get_xml(Main.pay_xml, "merchant_id");
			String p5 = Main.get_xml(Main.pay_xml, "required_rectoken");
			String p6 = Main.get_xml(Main.pay_xml, "rectoken");
			String p7 = Main.get_xml(Main.pay_xml, "server_callback_url");
			String p8 = Main.get_xml(Main.pay_xml, "lang");
			String p9 = Main.get_xml(Main.pay_xml, "signature");
			// Fields are joined in alphabetical key order as amount=...&currency=... and so on.
			String postData = "amount="
					+ URLEncoder.encode(p3, "UTF-8")
					+ "&currency="
					+ URLEncoder.encode(p2, "UTF-8")
					+ "&lang="
					+ URLEncoder.encode(p8, "UTF-8")
					+ "&merchant_id="
					+ URLEncoder.encode(p4, "UTF-8")
					+ "&order_desc="
					+ URLEncoder.encode(p1_, "UTF-8")
					+ "&order_id="
					+ URLEncoder.encode(p1, "UTF-8")
					+ "&rectoken="
					+ URLEncoder.encode(p6, "UTF-8")
					+ "&required_rectoken="
					+ URLEncoder.encode(p5, "UTF-8")
					+ "&server_callback_url="
					+ URLEncoder.encode(p7, "UTF-8")
					+ "&signature="
					+ URLEncoder.encode(p9, "UTF-8");
			web.postUrl("https://pay.fondy.eu/api/checkout/redirect/",
					postData.getBytes());
		} catch (Exception e) {
		}

	}

	/**
	 * Any failure while building or showing the toast is ignored, so a message can be lost
	 * silently.
	 */
	public void show_message(String mess) {
		try {
			// Основное сообщение
			Toast mytoast = Toast.makeText(getApplicationContext(), mess,
					Toast.LENGTH_LONG);
			mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			mytoast.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Shows the card choice dialog. Main.pay_name_list, pay_card_list and pay_type_list are
	 * parallel: one index names the same entry in all three, so every add or clear must touch all
	 * three together.
	 */
	public void show_pay_list_new(String aa) {
		try {

			Main.pay_name_list.clear();
			Main.pay_card_list.clear();
			Main.pay_type_list.clear();

			String s_card_ = Main.get_xml(Main.pay_list_xml, "card");
			String s_type_ = Main.get_xml(Main.pay_list_xml, "type");
			Main.get_xml(Main.pay_list_xml, "phone");
			Main.get_xml(Main.pay_list_xml, "email");
			String s_token_ = Main.get_xml(Main.pay_list_xml, "token");

			String s_card2_ = Main.get_xml(Main.pay_list_xml, "card2");
			String s_type2_ = Main.get_xml(Main.pay_list_xml, "type2");
			Main.get_xml(Main.pay_list_xml, "phone2");
			Main.get_xml(Main.pay_list_xml, "email2");
			String s_token2_ = Main.get_xml(Main.pay_list_xml, "token2");

			String s_card3_ = Main.get_xml(Main.pay_list_xml, "card3");
			String s_type3_ = Main.get_xml(Main.pay_list_xml, "type3");
			Main.get_xml(Main.pay_list_xml, "phone3");
			Main.get_xml(Main.pay_list_xml, "email3");
			String s_token3_ = Main.get_xml(Main.pay_list_xml, "token3");

			Main.get_xml(Main.pay_list_xml, "zakaz");
			Main.get_xml(Main.pay_list_xml, "sum");

			// An empty type falls back to "Card", so the row still gets the generic card icon.
			if (s_type_.length() == 0) s_type_ = "Card";
			if (s_type2_.length() == 0) s_type2_ = "Card";
			if (s_type3_.length() == 0) s_type3_ = "Card";

			// A slot is listed only when it has a token. A card without a token never shows, even
			// if its number is present.
			if (s_token_.length() > 0) {
				Main.pay_name_list.add(s_card_);
				Main.pay_card_list.add(s_card_);
				Main.pay_type_list.add(s_type_);

				if (Main.zakaz_card_name.length() > 0) {
					// Preselects this card when the saved name starts with it. Later slots are
					// checked after earlier ones, so if several match, the last match is the one
					// selected.
					if (Main.zakaz_card_name.indexOf(s_card_) == 0) {
						Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
					}
				}

			}
			if (s_token2_.length() > 0) {
				Main.pay_name_list.add(s_card2_);
				Main.pay_card_list.add(s_card2_);
				Main.pay_type_list.add(s_type2_);

				if (Main.zakaz_card_name.length() > 0) {
					if (Main.zakaz_card_name.indexOf(s_card2_) == 0) {
						Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
					}
				}

			}
			if (s_token3_.length() > 0) {
				Main.pay_name_list.add(s_card3_);
				Main.pay_card_list.add(s_card3_);
				Main.pay_type_list.add(s_type3_);

				if (Main.zakaz_card_name.length() > 0) {
					if (Main.zakaz_card_name.indexOf(s_card3_) == 0) {
						Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
					}
				}

			}

			// The "new card" row is always last, with an empty card value. Choosing it clears
			// zakaz_card_name on click.
			String sn = "";
			if (Main.my_lang == 0) sn = "Новая карта";
			if (Main.my_lang == 1) sn = "Нова карта";
			if (Main.my_lang == 2) sn = "New card";
			Main.pay_name_list.add(sn);
			Main.pay_card_list.add("");
			Main.pay_type_list.add("Card");

			// With no saved card name, the selection falls on the "new card" row just added.
			// Example: two tokenized cards give zakaz_pay_id 2.
			if (Main.zakaz_card_name.length() == 0) {
				Main.zakaz_pay_id = Main.pay_name_list.size() - 1;
			}

			final AlertDialog dialog = new AlertDialog.Builder(this).create();

			// Pass null as the parent view because its going in the dialog
			// layout
			LayoutInflater inflater = getLayoutInflater();
			View dialogLayout2 = inflater
					.inflate(R.layout.pay_layout, null);
			Button button_pay = (Button) dialogLayout2
					.findViewById(R.id.button_pay);
			Button button_cancel = (Button) dialogLayout2
					.findViewById(R.id.button_cancel);
			button_pay.setBackgroundResource(Main.theme_button_active_color);
			button_pay.setTextColor(Main.theme_button_active_text);
			button_cancel
					.setBackgroundResource(Main.theme_button_cancel_color);
			button_cancel.setTextColor(Main.theme_button_cancel_text);

			try {
				button_pay.setElevation(Main.theme_elevation);
				button_cancel.setElevation(Main.theme_elevation);
				button_pay.setStateListAnimator(null);// для убирания тени
														// кнопки!
				button_cancel.setStateListAnimator(null);// для убирания тени
															// кнопки!
			} catch (Exception ex) {
			}

			TextView textView2 = (TextView) dialogLayout2
					.findViewById(R.id.title);
			ListView listView = (ListView) dialogLayout2.findViewById(R.id.list);

			if (Main.my_lang == 0) {
				textView2.setText("Оплатить картой");
				button_pay.setText("Далее");
				button_cancel.setText("Нет");
			}
			if (Main.my_lang == 1) {
				textView2.setText("Оплатити карткою");
				button_pay.setText("Далі");
				button_cancel.setText("Ні");
			}
			if (Main.my_lang == 2) {
				textView2.setText("Pay by card");
				button_pay.setText("Next");
				button_cancel.setText("No");
			}

			if (Main.Theme_Day) {
				// Light theme
				listView.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
				listView.setDividerHeight(1);
				listView.setSelector(R.drawable.list_zakaz_style_day);
			} else {
				// Dark theme
				listView.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
				listView.setDividerHeight(1);
				listView.setSelector(R.drawable.list_zakaz_style_night);
			}

			// Must be set before the adapter is built, because getView inflates each row from
			// Main.row_theme.
			if (Main.Theme_Day) {
				Main.row_theme = R.layout.row_oplata_layout_day;
			} else {
				Main.row_theme = R.layout.row_oplata_layout_night;
			}

			final ArrayAdapter<String> list_adapter = (new ArrayAdapter<String>(
					this, Main.row_theme, Main.pay_name_list) {

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {

					// Every call inflates a fresh row and ignores convertView, so the row state
					// below is rebuilt from scratch each time.
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View rowView = inflater.inflate(Main.row_theme, parent,
							false);
					TextView textView = (TextView) rowView
							.findViewById(R.id.title);
					TextView textView2 = (TextView) rowView
							.findViewById(R.id.title2);
					ImageView list_image = (ImageView) rowView
							.findViewById(R.id.list_image);
					ImageView list_image2 = (ImageView) rowView
							.findViewById(R.id.list_image2);
					ImageView list_image3 = (ImageView) rowView
							.findViewById(R.id.list_image3);

					list_image.setVisibility(View.GONE);
					list_image2.setVisibility(View.GONE);
					list_image3.setVisibility(View.GONE);

					if (Main.Theme_Day) {
						textView.setTextColor(Main.theme_text_color_day);
						textView2.setTextColor(Main.theme_text_color_day);
					} else {
						textView.setTextColor(Main.theme_text_color_night);
						textView2.setTextColor(Main.theme_text_color_night);
					}

					// default card image for the item
					if (Main.Theme_Day) {
						list_image.setImageResource(R.drawable.image_card2_day);
					} else {
						list_image
								.setImageResource(R.drawable.image_card2_day);
					}

					textView2.setVisibility(View.GONE);
					list_image2.setVisibility(View.GONE);
					list_image3.setVisibility(View.GONE);
					// The check mark follows zakaz_pay_id. The click handler calls
					// notifyDataSetChanged so the mark moves to the newly tapped row.
					if (position == Main.zakaz_pay_id) {
						if (Main.Theme_Day) {
							list_image2.setImageResource(R.drawable.image_check_day);
						} else {
							list_image2
									.setImageResource(R.drawable.image_check_night);
						}

						list_image2.setVisibility(View.VISIBLE);
					} else list_image2.setVisibility(View.GONE);


					try {
						String rr = Main.pay_type_list.get(position).toString();
						if (rr.length() > 0) {
							// Prefix tests run in order and the later ones overwrite the icon.
							// Example: type "visa" upper-cases to "VISA" and gets the Visa image.
							// A type matching none of the prefixes leaves the icon hidden.
							if (rr.toUpperCase().indexOf("CARD") == 0) {
								if (Main.Theme_Day) {
									list_image.setImageResource(R.drawable.image_card2_day);
								} else {
									list_image.setImageResource(R.drawable.image_card2_day);
								}
								list_image.setVisibility(View.VISIBLE);
							}
							if (rr.toUpperCase().indexOf("MASTERCARD") == 0) {
								if (Main.Theme_Day) {
									list_image.setImageResource(R.drawable.image_mastercard);
								} else {
									list_image.setImageResource(R.drawable.image_mastercard);
								}
								list_image.setVisibility(View.VISIBLE);
							}
							if (rr.toUpperCase().indexOf("VISA") == 0) {
								if (Main.Theme_Day) {
									list_image.setImageResource(R.drawable.image_visa);
								} else {
									list_image.setImageResource(R.drawable.image_visa);
								}
								list_image.setVisibility(View.VISIBLE);
							}
						}
					}catch (Exception ex){}


					try {
						if (position <= Main.pay_name_list.size())
							textView.setText(Html.fromHtml(Main.pay_name_list
									.elementAt(position).toString()));
					} catch (Exception y) {
					}

					return rowView;
				}
			});

			listView.setAdapter(list_adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
										int position, long id) {
					if (position != -1) {

						try {
							// The index is shared with pay_card_list, so the stored name is the
							// card value of the same row. For "new card" it is empty.
							Main.zakaz_pay_id = position;
							Main.zakaz_card_name = Main.pay_card_list
									.get(position).toString();
							list_adapter.notifyDataSetChanged();

							Main.get_xml(Main.pay_list_xml, "card");
							Main.get_xml(Main.pay_list_xml, "type");
							Main.get_xml(Main.pay_list_xml, "phone");
							Main.get_xml(Main.pay_list_xml, "email");
							Main.get_xml(Main.pay_list_xml, "token");

							Main.get_xml(Main.pay_list_xml, "card2");
							Main.get_xml(Main.pay_list_xml, "type2");
							Main.get_xml(Main.pay_list_xml, "phone2");
							Main.get_xml(Main.pay_list_xml, "email2");
							Main.get_xml(Main.pay_list_xml, "token2");

							Main.get_xml(Main.pay_list_xml, "card3");
							Main.get_xml(Main.pay_list_xml, "type3");
							Main.get_xml(Main.pay_list_xml, "phone3");
							Main.get_xml(Main.pay_list_xml, "email3");
							Main.get_xml(Main.pay_list_xml, "token3");

						} catch (Exception ex) {
						}

					}
				}
			});

			button_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes after this check whether or not a command was sent.
					if (Main.zakaz_pay_id != -1) {
						String zakaz = Main.get_xml(Main.pay_list_xml, "zakaz");
						String sum = Main.get_xml(Main.pay_list_xml, "sum");
						String pzs = Main.get_xml(Main.pay_list_xml, "pzs");
						String pzc = Main.get_xml(Main.pay_list_xml, "pzc");
						String s_card = Main.get_xml(Main.pay_list_xml,
								"card");
						String s_type = Main.get_xml(Main.pay_list_xml,
								"type");
						String s_phone_ = Main.get_xml(Main.pay_list_xml,
								"phone");
						String s_email_ = Main.get_xml(Main.pay_list_xml,
								"email");
						String s_token = Main.get_xml(Main.pay_list_xml,
								"token");

						String s_card2 = Main.get_xml(Main.pay_list_xml,
								"card2");
						String s_type2 = Main.get_xml(Main.pay_list_xml,
								"type2");
						String s_phone2_ = Main.get_xml(Main.pay_list_xml,
								"phone2");
						String s_email2_ = Main.get_xml(Main.pay_list_xml,
								"email2");
						String s_token2 = Main.get_xml(Main.pay_list_xml,
								"token2");

						String s_card3 = Main.get_xml(Main.pay_list_xml,
								"card3");
						String s_type3 = Main.get_xml(Main.pay_list_xml,
								"type3");
						String s_phone3_ = Main.get_xml(Main.pay_list_xml,
								"phone3");
						String s_email3_ = Main.get_xml(Main.pay_list_xml,
								"email3");
						String s_token3 = Main.get_xml(Main.pay_list_xml,
								"token3");

						// An empty name means the "new card" row, so the command goes out with
						// empty card, type, phone, email and token fields.
						if (Main.zakaz_card_name.length() == 0) {
							Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card></card><type></type><phone></phone><email></email><token></token>"
									+ "<zakaz>" + zakaz + "</zakaz>" +
									"<zs>" + pzs + "</zs>" +
									"<zc>" + pzc + "</zc>");
						}

						// Each stored slot whose card starts with the chosen name sends its own
						// command, so two slots with the same card send two commands. The chosen
						// name comes from pay_card_list, so an exact match always passes.
						if (Main.zakaz_card_name.length()>0) {
							if (s_card.indexOf(Main.zakaz_card_name) == 0) {
								Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card>" + s_card + "</card><type>" + s_type + "</type><phone>" + s_phone_ + "</phone>" +
										"<email>" + s_email_ + "</email><token>" + s_token + "</token><zakaz>" + zakaz + "</zakaz>" +
										"<zs>" + pzs + "</zs>" +
										"<zc>" + pzc + "</zc>");
							}
							if (s_card2.indexOf(Main.zakaz_card_name) == 0) {
								Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card>" + s_card2 + "</card><type>" + s_type2 + "</type><phone>" + s_phone2_ + "</phone>" +
										"<email>" + s_email2_ + "</email><token>" + s_token2 + "</token><zakaz>" + zakaz + "</zakaz>" +
										"<zs>" + pzs + "</zs>" +
										"<zc>" + pzc + "</zc>");
							}
							if (s_card3.indexOf(Main.zakaz_card_name) == 0) {
								Main.send_cmd("set_pay_zakaz_archive|<summa>" + sum + "</summa><card>" + s_card3 + "</card><type>" + s_type3 + "</type><phone>" + s_phone3_ + "</phone>" +
										"<email>" + s_email3_ + "</email><token>" + s_token3 + "</token><zakaz>" + zakaz + "</zakaz>" +
										"<zs>" + pzs + "</zs>" +
										"<zc>" + pzc + "</zc>");
							}
						}

					}
					dialog.dismiss();
				}
			});
			button_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			// A transparent window background lets the inflated layout supply the dialog's visible
			// shape.
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			// Tapping outside the dialog closes it, with the same effect as pressing the cancel
			// button.
			dialog.setCanceledOnTouchOutside(true);

			dialog.setView(dialogLayout2);
			dialog.show();

		} catch (Exception ex) {
		}

	}

	/**
	 * Requests a car call for the given order. The mobil and car fields are always sent empty.
	 */
	public void show_car_call(String zakaz_id) {
		try {

			String mm = "get_client_car_call|<id>" + Main.my_id + "</id>" + "<zakaz_id>" + zakaz_id + "</zakaz_id>" + "<mobil>" + "" + "</mobil>" +
					"<car>" + "" + "</car>";
			Main.send_cmd(mm);

		} catch (Exception ex) {
		}
	}

}
