package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Vector;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    /**
     * These are main-screen widgets that the OK handler writes the chosen method and price into.
     * They must be assigned before OK is pressed.
     */
    public static Button b_summa;
    public static ImageView summa_image;
    public static TextView summa_info;

    /**
     * Elevation in pixels, passed to View.setElevation on the dialog buttons.
     */
    public static float theme_elevation = (float) 13.0;
    public static int theme_text_color_day;
    public static int theme_text_color_night;
    public static int theme_text_hint_color_day;
    public static int theme_text_hint_color_night;
    static public int theme_image_add = R.drawable.image_add_default;
    static public int theme_button_cancel_color = R.drawable.button_color_gray;
    static public int theme_button_cancel_text = Color.BLACK;
    static public int theme_button_delete_color = R.drawable.button_color_red;
    static public int theme_button_delete_text = Color.WHITE;
    static public int theme_button_active_color = R.drawable.button_color_yellow;
    static public int theme_button_active_text = Color.BLACK;

    static public boolean Theme_Day = true;

    public static int row_theme;

    /**
     * Per-row data for the payment list. These must be created before show_oplata runs, since it
     * calls clear() on them.
     */
    public static Vector zakaz_oplata_name_list, zakaz_oplata_type_list, zakaz_oplata_image_list;

    /**
     * Card data read with get_xml by the tags card, card2, card3 and type, type2, type3. Delete
     * blanks the matching card tag in place.
     */
    public static String card_xml = "";
    public static boolean my_register = false;
    public static int my_balance = 0;

    /**
     * The chosen payment type code: 1 cash, 2 bonuses, 3 to 5 a saved card. It defaults to cash.
     */
    public static int zakaz_oplata = 1;
    public static boolean zakaz_oplata_change = false;
    /**
     * The bonus amount to spend. It stays nonzero after OK only when zakaz_oplata is 2.
     */
    public static int zakaz_bonus;
    public static int zakaz_summa;
    public static int zakaz_doplata;
    public static int zakaz_you_summa;
    /**
     * The discount applies only when both values are positive.
     */
    public static int skidka_procent = 0;
    public static int skidka_count = 0;
    public static String zakaz_card_name = "";
    public static String zakaz_card_image = "";
    /**
     * Position of the card row in delete mode, or -1 for none.
     */
    public static int card_id = 0;
    /**
     * When this is set and procent_limit is above 0, bonuses are capped at procent_limit percent
     * of zakaz_summa + zakaz_doplata.
     */
    public static boolean bonus_limit = false;
    public static int procent_limit = 0;

    /**
     * Selects the UI language: 0 Russian, 1 Ukrainian, 2 English. Any other value adds no payment
     * rows and leaves the layout's texts.
     */
    public static int my_lang = 1;

    public static String xml = "";


    /**
     * Opens the payment method dialog. It builds the rows from the current card data and lets the
     * user pick cash, bonuses or a saved card, enter a bonus amount, or add or delete a card. On
     * OK it writes the choice and the price to the main screen and saves the method.
     */
    public void show_oplata() {

        // A card_id of -1 means no card row is in delete mode.
        card_id=-1;
        zakaz_oplata_change=false;

        LayoutInflater adbInflater = getLayoutInflater();

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        final View dialogLayout = adbInflater.inflate(R.layout.oplata_layout, null);


        final Button b_yes = (Button) dialogLayout.findViewById(R.id.button_ok);
        final TextView t_title = (TextView) dialogLayout.findViewById(R.id.title);
        final TableLayout table_bonus = (TableLayout) dialogLayout.findViewById(R.id.table_bonus);
        final TextView title_bonus_limit = (TextView) dialogLayout.findViewById(R.id.title_bonus_limit);
        title_bonus_limit.setVisibility(View.GONE);
        final TextView title_bonus = (TextView) dialogLayout.findViewById(R.id.title_bonus);
        final EditText e_bonus = (EditText) dialogLayout.findViewById(R.id.bonus_summa);
        final TableLayout diag_table = (TableLayout) dialogLayout.findViewById(R.id.diag_table);
        final Button b_no = (Button) dialogLayout.findViewById(R.id.button_no);
        final Button b_delete = (Button) dialogLayout.findViewById(R.id.button_delete);

        b_yes.setBackgroundResource(theme_button_active_color);
        b_yes.setTextColor(theme_button_active_text);
        b_no.setBackgroundResource(theme_button_cancel_color);
        b_no.setTextColor(theme_button_cancel_text);
        b_delete.setBackgroundResource(theme_button_delete_color);
        b_delete.setTextColor(theme_button_delete_text);

        try {
            b_yes.setElevation(theme_elevation);
            b_no.setElevation(theme_elevation);
            b_delete.setElevation(theme_elevation);
            // Removing the state list animator stops the default pressed-state animation from
            // overriding the fixed elevation set above. Any failure of these calls is ignored.
            b_yes.setStateListAnimator(null);
            b_no.setStateListAnimator(null);
            b_delete.setStateListAnimator(null);
        } catch (Exception e) {
        }

        // The delete confirmation stays hidden until a card row is long-pressed.
        diag_table.setVisibility(View.GONE);

        final ListView l_list = (ListView) dialogLayout.findViewById(R.id.list);

        // A previous bonus amount is prefilled; zero or less shows the hint instead.
        if (zakaz_bonus > 0) {
            e_bonus.setText(String.valueOf(zakaz_bonus));
        } else {
            e_bonus.setText("");
        }

        // The bonus field starts visible only when bonuses are already the chosen method.
        if (zakaz_oplata == 2) {
            table_bonus.setVisibility(View.VISIBLE);
            if (bonus_limit) {
                if (my_lang == 0) {
                    title_bonus_limit.setText("Не больше " + String.valueOf(procent_limit) + "% от стоимости заказа");
                }
                if (my_lang == 1) {
                    title_bonus_limit.setText("Не більше " + String.valueOf(procent_limit) + "% від вартості замовлення");
                }
                if (my_lang == 2) {
                    title_bonus_limit.setText("No more than " + String.valueOf(procent_limit) + "% of the order value");
                }
                title_bonus_limit.setVisibility(View.VISIBLE);
            } else {
                title_bonus_limit.setVisibility(View.GONE);

            }
        } else {
            table_bonus.setVisibility(View.GONE);
            title_bonus_limit.setVisibility(View.GONE);
        }

        if (my_lang == 0) {
            t_title.setText("Оплата");
            b_yes.setText("ОК");
            title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Использовать бонусы:</font>"));
            e_bonus.setHint("\u20B4");
            b_no.setText("Нет");
            b_delete.setText("Удалить");
        }
        if (my_lang == 1) {
            t_title.setText("Оплата");
            b_yes.setText("ОК");
            title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Використати бонуси:</font>"));
            e_bonus.setHint("\u20B4");
            b_no.setText("Ні");
            b_delete.setText("Видалити");
        }
        if (my_lang == 2) {
            t_title.setText("Payment");
            b_yes.setText("ОК");
            title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Use bonuses:</font>"));
            e_bonus.setHint("\u20B4");
            b_no.setText("No");
            b_delete.setText("Delete");
        }



        e_bonus.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The checks run in this order and each one overwrites the title, so the last
                // failing check is the one shown: over balance, over the order total, over the
                // percentage cap. Non-numeric or out-of-int-range input makes parseInt throw, and
                // the catch leaves the title as it was.
                try {
                    if (e_bonus.getText().toString().length() > 0) {
                        int z1 = Integer.parseInt(e_bonus.getText().toString());
                        if (z1 > my_balance) {
                            if (my_lang == 0) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Недостаточно бонусов</font>"));
                            }
                            if (my_lang == 1) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Недостатньо бонусів</font>"));
                            }
                            if (my_lang == 2) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Not enough bonuses</font>"));
                            }
                        } else {
                            if (my_lang == 0) {
                                title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Использовать бонусы:</font>"));
                            }
                            if (my_lang == 1) {
                                title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Використати бонуси:</font>"));
                            }
                            if (my_lang == 2) {
                                title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Use bonuses:</font>"));
                            }
                        }

                        if (z1 > (zakaz_summa + zakaz_doplata)) {
                            if (my_lang == 0) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Ошибка бонусов</font>"));
                            }
                            if (my_lang == 1) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Помилка бонусів</font>"));
                            }
                            if (my_lang == 2) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Error bonuses</font>"));
                            }
                        }
                        // The cap uses integer division. With zakaz_summa 200, zakaz_doplata 55
                        // and procent_limit 30, 255 * 30 / 100 gives 76 (76.5 truncated), so 77 is
                        // rejected. A procent_limit of 0 turns the cap off even when bonus_limit
                        // is set.
                        if (bonus_limit && procent_limit > 0 && z1 > ((zakaz_summa + zakaz_doplata) * procent_limit / 100)) {
                            if (my_lang == 0) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Ошибка бонусов</font>"));
                            }
                            if (my_lang == 1) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Помилка бонусів</font>"));
                            }
                            if (my_lang == 2) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Error bonuses</font>"));
                            }
                        }

                        if (z1 > (zakaz_summa + zakaz_doplata)) {
                            if (my_lang == 0) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Ошибка бонусов</font>"));
                            }
                            if (my_lang == 1) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Помилка бонусів</font>"));
                            }
                            if (my_lang == 2) {
                                title_bonus.setText(Html.fromHtml("<font color='red'>Error bonuses</font>"));
                            }
                        }
                    } else {
                        if (my_lang == 0) {
                            title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Использовать бонусы:</font>"));
                        }
                        if (my_lang == 1) {
                            title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Використати бонуси:</font>"));
                        }
                        if (my_lang == 2) {
                            title_bonus.setText(Html.fromHtml("<font color='#2E86C1'>Use bonuses:</font>"));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (Theme_Day) {
            l_list.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
            l_list.setDividerHeight(1);
            l_list.setSelector(R.drawable.list_zakaz_style_day);
        } else {
            l_list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
            l_list.setDividerHeight(1);
            l_list.setSelector(R.drawable.list_zakaz_style_night);
        }

        if (Theme_Day) {
            e_bonus.setBackgroundResource(R.drawable.button_bottom_day);
            e_bonus.setTextColor(theme_text_color_day);
            e_bonus.setHintTextColor(theme_text_hint_color_day);
        } else {
            e_bonus.setBackgroundResource(R.drawable.button_bottom_night);
            e_bonus.setTextColor(theme_text_color_night);
            e_bonus.setHintTextColor(theme_text_hint_color_night);

        }

        if (Theme_Day) {
            row_theme = R.layout.row_oplata_layout_day;
        } else {
            row_theme = R.layout.row_oplata_layout_night;
        }

        // The three vectors are parallel. The name, type code and image code of one row sit at the
        // same index, so every add or remove must touch all three. They are cleared and refilled
        // each time the dialog opens.
        zakaz_oplata_name_list.clear();
        zakaz_oplata_type_list.clear();
        zakaz_oplata_image_list.clear();

        String st = "";

        // The balance suffix is HTML. It goes into the bonus row label and is rendered by
        // Html.fromHtml in getView.
        if (my_balance > 0) {
            st = st + " <font color='#2E86C1'>+" + String.valueOf(my_balance) + "</font><small>\u20B4</small>";
        }

        String card_xml = Main.get_xml(Main.card_xml, "card");
        String card_xml_type = Main.get_xml(Main.card_xml, "type");
        String ci = "3";
        // indexOf(...) == 0 is a case-insensitive prefix test. A type starting with neither name
        // keeps the generic card image code "3". Image codes are separate from type codes: a Visa
        // card in the first slot has type 3 and image 5.
        if (card_xml_type.toUpperCase().indexOf("MASTERCARD")==0) {
            ci = "4";
        }
        if (card_xml_type.toUpperCase().indexOf("VISA")==0) {
            ci = "5";
        }
        String card_xml2 = Main.get_xml(Main.card_xml, "card2");
        String card_xml2_type = Main.get_xml(Main.card_xml, "type2");
        String ci2 = "3";
        if (card_xml2_type.toUpperCase().indexOf("MASTERCARD")==0) {
            ci2 = "4";
        }
        if (card_xml2_type.toUpperCase().indexOf("VISA")==0) {
            ci2 = "5";
        }
        String card_xml3 = Main.get_xml(Main.card_xml, "card3");
        String card_xml3_type = Main.get_xml(Main.card_xml, "type3");
        String ci3 = "3";
        if (card_xml3_type.toUpperCase().indexOf("MASTERCARD")==0) {
            ci3 = "4";
        }
        if (card_xml3_type.toUpperCase().indexOf("VISA")==0) {
            ci3 = "5";
        }

        if (my_lang == 0) {

                zakaz_oplata_name_list.add("Наличные");
                zakaz_oplata_type_list.add("1");
                zakaz_oplata_image_list.add("1");

                zakaz_oplata_name_list.add("Бонусы" + st);
                zakaz_oplata_type_list.add("2");
                zakaz_oplata_image_list.add("2");

            if (card_xml.length() > 0) {
                zakaz_oplata_name_list.add(card_xml);
                // A card row's type code is the list size after the row is added. Cash and bonuses
                // fill positions 0 and 1, so the first card present gets "3", the next "4" and the
                // third "5". An empty slot is skipped, so card2 gets "3" when card is empty. For
                // these rows the type code is always position + 1, and getView relies on that.
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci);
            }

            if (card_xml2.length() > 0) {
                zakaz_oplata_name_list.add(card_xml2);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci2);
            }

            if (card_xml3.length() > 0) {
                zakaz_oplata_name_list.add(card_xml3);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci3);
            }

            // The add row appears while at least one of the three card slots is empty, so no more
            // than three cards are ever listed.
            if (card_xml.length() == 0 || card_xml2.length() == 0 || card_xml3.length() == 0) {
                zakaz_oplata_name_list.add("Добавить карту");
                zakaz_oplata_type_list.add("9");
                zakaz_oplata_image_list.add("9");
            }

        }
        if (my_lang == 1) {

                zakaz_oplata_name_list.add("Готівка");
                zakaz_oplata_type_list.add("1");
                zakaz_oplata_image_list.add("1");

                zakaz_oplata_name_list.add("Бонуси" + st);
                zakaz_oplata_type_list.add("2");
                zakaz_oplata_image_list.add("2");

            if (card_xml.length() > 0) {
                zakaz_oplata_name_list.add(card_xml);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci);
            }

            if (card_xml2.length() > 0) {
                zakaz_oplata_name_list.add(card_xml2);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci2);
            }

            if (card_xml3.length() > 0) {
                zakaz_oplata_name_list.add(card_xml3);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci3);
            }

            if (card_xml.length() == 0 || card_xml2.length() == 0 || card_xml3.length() == 0) {
                zakaz_oplata_name_list.add("Додати карту");
                zakaz_oplata_type_list.add("9");
                zakaz_oplata_image_list.add("9");
            }

        }
        if (my_lang == 2) {

                zakaz_oplata_name_list.add("Cash");
                zakaz_oplata_type_list.add("1");
                zakaz_oplata_image_list.add("1");

                zakaz_oplata_name_list.add("Bonuses" + st);
                zakaz_oplata_type_list.add("2");
                zakaz_oplata_image_list.add("2");

            if (card_xml.length() > 0) {
                zakaz_oplata_name_list.add(card_xml);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci);
            }

            if (card_xml2.length() > 0) {
                zakaz_oplata_name_list.add(card_xml2);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci2);
            }

            if (card_xml3.length() > 0) {
                zakaz_oplata_name_list.add(card_xml3);
                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                zakaz_oplata_image_list.add(ci3);
            }

            if (card_xml.length() == 0 || card_xml2.length() == 0 || card_xml3.length() == 0) {
                zakaz_oplata_name_list.add("Add a card");
                zakaz_oplata_type_list.add("9");
                zakaz_oplata_image_list.add("9");
            }

        }


        // Rows are inflated from row_theme, picked above by theme. The layout must provide title,
        // title2, list_image, list_image2 and list_image3; title2 and list_image3 are always
        // hidden.
        final ArrayAdapter<String> x_adapter = new ArrayAdapter<String>(this, row_theme, zakaz_oplata_name_list) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) Main.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(row_theme, parent, false);

                TextView t1 = (TextView) rowView.findViewById(R.id.title);
                TextView t2 = (TextView) rowView.findViewById(R.id.title2);
                t2.setVisibility(View.GONE);
                ImageView i1 = (ImageView) rowView.findViewById(R.id.list_image);
                ImageView i2 = (ImageView) rowView.findViewById(R.id.list_image2);
                ImageView i3 = (ImageView) rowView.findViewById(R.id.list_image3);
                i3.setVisibility(View.GONE);

                if (Theme_Day) {
                    t1.setTextColor(Main.theme_text_color_day);
                } else {
                    t1.setTextColor(Main.theme_text_color_night);
                }


                try {

                    // a malformed type entry skips the icon
                    Integer.parseInt(Main.zakaz_oplata_type_list.get(position).toString());

                    int im = 0;
                    im = Integer.parseInt(Main.zakaz_oplata_image_list.get(position).toString());

                    // Image codes: 1 cash, 2 bonuses, 3 generic card, 4 Mastercard, 5 Visa, 8
                    // promocode, 9 add card. Any other code leaves the image from the row layout.
                    if (im == 1) {
                        if (Theme_Day) {
                            i1.setImageResource(R.drawable.image_nal_day);
                        } else {
                            i1.setImageResource(R.drawable.image_nal_night);
                        }
                    }

                    if (im == 2) {
                        if (Theme_Day) {
                            i1.setImageResource(R.drawable.image_beznal3_day);
                        } else {
                            i1.setImageResource(R.drawable.image_beznal3_night);
                        }
                    }

                    if (im == 3) {
                        if (Theme_Day) {
                            i1.setImageResource(R.drawable.image_card2_day);
                        } else {
                            i1.setImageResource(R.drawable.image_card_night);
                        }
                    }

                    if (im == 4) {
                        if (Theme_Day) {
                            i1.setImageResource(R.drawable.image_mastercard);
                        } else {
                            i1.setImageResource(R.drawable.image_mastercard);
                        }
                    }

                    if (im == 5) {
                        if (Theme_Day) {
                            i1.setImageResource(R.drawable.image_visa);
                        } else {
                            i1.setImageResource(R.drawable.image_visa);
                        }
                    }

                    if (im == 8) {
                        if (Theme_Day) {
                            i1.setImageResource(R.drawable.image_promocode2_day);
                        } else {
                            i1.setImageResource(R.drawable.image_promocode2_day);
                        }
                    }

                    if (im == 9) {
                        i1.setImageResource(theme_image_add);
                    }

                } catch (Exception e) {
                }

                try {

                    // zakaz_oplata holds a type code, and the type code is position + 1 for the
                    // cash, bonus and card rows, so subtracting one finds the selected row.
                    // Example: the second card, stored as 4, gets the check mark at position 3.
                    if (position == (zakaz_oplata - 1)) {
                        i2.setVisibility(View.VISIBLE);
                        if (Theme_Day) {
                            i2.setImageResource(R.drawable.image_check_day);
                        } else {
                            i2.setImageResource(R.drawable.image_check_night);
                        }

                        // Only a long press on a card row sets card_id, and that press also
                        // selects the row. So while delete mode lasts, the delete icon replaces
                        // the card icon on that row.
                        if (card_id > -1 && card_id == position) {
                            i1.setImageResource(R.drawable.image_delete2_day);
                        }

                    } else {
                        i2.setVisibility(View.GONE);
                    }

                    if (position <= zakaz_oplata_name_list.size()) {
                        String z = zakaz_oplata_name_list.elementAt(position).toString();
                        t1.setText(Html.fromHtml(z));
                    }
                } catch (Exception e) {
                }


                return rowView;

            }


        };
        l_list.setAdapter(x_adapter);

        l_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (position != -1) {
                    int tn = 0;
                    try {
                        tn = Integer.parseInt(Main.zakaz_oplata_type_list.get(position).toString());
                    } catch (Exception e) {
                    }

                    try {
                        // Types below 8 are selectable methods: 1 cash, 2 bonuses, 3 to 5 cards.
                        // Type 8 opens the promocode dialog and type 9 adds a card; both close
                        // this dialog instead of selecting.
                        if (tn < 8) {
                            // notifyDataSetChanged only schedules a redraw. The rows are rebuilt
                            // after this handler returns, so they see the zakaz_oplata and card_id
                            // set below.
                            x_adapter.notifyDataSetChanged();
                            Main.zakaz_oplata = Integer.parseInt(Main.zakaz_oplata_type_list.get(position).toString());
                            // A plain tap leaves delete mode.
                            card_id=-1;
                            diag_table.setVisibility(View.GONE);
                            b_yes.setVisibility(View.VISIBLE);

                            try {
                                if (tn == 3 || tn == 4 || tn == 5) {
                                    Main.zakaz_card_name = Main.zakaz_oplata_name_list.get(position).toString();
                                    Main.zakaz_card_image = Main.zakaz_oplata_image_list.get(position).toString();
                                } else {
                                    Main.zakaz_card_name = "";
                                    Main.zakaz_card_image = "";
                                }
                            }catch(Exception e){}

                            if (tn == 2) {
                                table_bonus.setVisibility(View.VISIBLE);
                                // This moves the cursor after any prefilled digits so typing
                                // continues the amount.
                                e_bonus.requestFocus();
                                try {
                                    e_bonus.setSelection(e_bonus.getText().length());
                                }catch (Exception e){}
                                showSoftKeyboard(e_bonus);
                                if (bonus_limit) {
                                    if (my_lang == 0) {
                                        title_bonus_limit.setText("Не больше " + String.valueOf(procent_limit) + "% от стоимости заказа");
                                    }
                                    if (my_lang == 1) {
                                        title_bonus_limit.setText("Не більше " + String.valueOf(procent_limit) + "% від вартості замовлення");
                                    }
                                    if (my_lang == 2) {
                                        title_bonus_limit.setText("No more than " + String.valueOf(procent_limit) + "% of the order value");
                                    }
                                    title_bonus_limit.setVisibility(View.VISIBLE);
                                } else {
                                    title_bonus_limit.setVisibility(View.GONE);
                                }
                            } else {
                                table_bonus.setVisibility(View.GONE);
                                title_bonus_limit.setVisibility(View.GONE);
                                // Leaving the bonus method hides the keyboard that was opened for
                                // the bonus field.
                                InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(e_bonus.getWindowToken(), 0);
                            }

                        }

                        if (tn == 8) {
                            builder.dismiss();
                            show_promocode();
                        }

                        if (tn == 9) {
                            // Unregistered users go to the entry query first. Registered users
                            // send the add-card request with summa 1 and every other field empty.
                            // Either way the dialog closes.
                            if(!my_register){
                                show_entry_query();
                            }else{
                                xml = "set_pay_card_now|"+"<summa>1</summa>"+"<card></card>"+"<type></type>"+"<phone></phone>"+"<email></email>"+
                                        "<token></token>"+"<zakaz></zakaz><zs>0</zs><zc>0</zc>";
                                send_cmd(xml);
                            }
                            builder.dismiss();
                        }
                    } catch (Exception e) {
                    }

                }
            }
        });

        l_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                if (position != -1) {
                    int tn = 0;
                    try {
                        tn = Integer.parseInt(Main.zakaz_oplata_type_list.get(position).toString());
                    } catch (Exception e) {
                    }
                    // A long press first selects the row the same way a tap does, except for type
                    // 9. This sets zakaz_card_name to the pressed card's label, which the delete
                    // button uses.
                    if (tn < 9) {
                        try {
                            x_adapter.notifyDataSetChanged();
                            Main.zakaz_oplata = Integer.parseInt(Main.zakaz_oplata_type_list.get(position).toString());
                            card_id=-1;

                            try {
                                if (tn == 3 || tn == 4 || tn == 5) {
                                    Main.zakaz_card_name = Main.zakaz_oplata_name_list.get(position).toString();
                                    Main.zakaz_card_image = Main.zakaz_oplata_image_list.get(position).toString();
                                } else {
                                    Main.zakaz_card_name = "";
                                    Main.zakaz_card_image = "";
                                }
                            }catch(Exception e){}

                            if (tn == 2) {
                                table_bonus.setVisibility(View.VISIBLE);
                                e_bonus.requestFocus();
                                try {
                                    e_bonus.setSelection(e_bonus.getText().length());
                                }catch (Exception e){}
                                showSoftKeyboard(e_bonus);
                                if (bonus_limit) {
                                    if (my_lang == 0) {
                                        title_bonus_limit.setText("Не больше " + String.valueOf(procent_limit) + "% от стоимости заказа");
                                    }
                                    if (my_lang == 1) {
                                        title_bonus_limit.setText("Не більше " + String.valueOf(procent_limit) + "% від вартості замовлення");
                                    }
                                    if (my_lang == 2) {
                                        title_bonus_limit.setText("No more than " + String.valueOf(procent_limit) + "% of the order value");
                                    }
                                    title_bonus_limit.setVisibility(View.VISIBLE);
                                } else {
                                    title_bonus_limit.setVisibility(View.GONE);
                                }
                            } else {
                                table_bonus.setVisibility(View.GONE);
                                title_bonus_limit.setVisibility(View.GONE);
                                InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(e_bonus.getWindowToken(), 0);
                            }

                        } catch (Exception e) {
                        }
                    }
                }



                // Card rows (types 3 to 5) then enter delete mode: the confirm table replaces OK
                // and card_id marks the row. A long press on any other row cancels delete mode.
                if (position != -1) {
                    int tn = 0;
                    try {
                        tn = Integer.parseInt(Main.zakaz_oplata_type_list.get(position).toString());
                    } catch (Exception e) {
                    }
                    try {
                        if (tn == 3 || tn == 4 || tn == 5) {
                            card_id = position;
                            diag_table.setVisibility(View.VISIBLE);
                            b_yes.setVisibility(View.GONE);
                        } else {
                            card_id=-1;
                            diag_table.setVisibility(View.GONE);
                            b_yes.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        x_adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                // Returning true consumes the long press, so onItemClick does not also run for it.
                return true;
            }
        });

        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling delete mode restores the OK button and redraws the row's normal icon.
                card_id = -1;
                diag_table.setVisibility(View.GONE);
                b_yes.setVisibility(View.VISIBLE);
                x_adapter.notifyDataSetChanged();
            }
        });

        b_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // zakaz_card_name comes from the long press on a card. When it is empty, the
                    // button does nothing.
                    if (zakaz_card_name.length() > 0) {
                        String txt = "";
                        for (int i=0; i<zakaz_oplata_name_list.size(); i++) {
                            txt = zakaz_oplata_name_list.get(i).toString();
                            if(txt.indexOf(zakaz_card_name)==0){
                                zakaz_oplata_name_list.remove(i);
                                zakaz_oplata_type_list.remove(i);
                                zakaz_oplata_image_list.remove(i);
                                break;
                            }
                        }
                        // Only a slot whose content equals the name exactly is blanked. The list
                        // is then rebuilt from card_xml, so the remaining cards get type codes by
                        // their new positions. Example: deleting the first of two cards turns the
                        // second card's type from 4 to 3.
                        Main.card_xml = Main.card_xml.replace("<card>"+zakaz_card_name+"</card>", "<card></card>");
                        Main.card_xml = Main.card_xml.replace("<card2>"+zakaz_card_name+"</card2>", "<card2></card2>");
                        Main.card_xml = Main.card_xml.replace("<card3>"+zakaz_card_name+"</card3>", "<card3></card3>");
                        // The deleted card may have been the selected method, so the selection
                        // falls back to cash.
                        zakaz_oplata = 1;

                        zakaz_oplata_name_list.clear();
                        zakaz_oplata_type_list.clear();
                        zakaz_oplata_image_list.clear();

                        String st = "";

                        if (my_balance > 0) {
                            st = st + " <font color='#2E86C1'>+" + String.valueOf(my_balance) + "</font><small>\u20B4</small>";
                        }

                        String card_xml = Main.get_xml(Main.card_xml, "card");
                        String card_xml_type = Main.get_xml(Main.card_xml, "type");
                        String ci = "3";
                        if (card_xml_type.toUpperCase().indexOf("MASTERCARD")==0) {
                            ci = "4";
                        }
                        if (card_xml_type.toUpperCase().indexOf("VISA")==0) {
                            ci = "5";
                        }
                        String card_xml2 = Main.get_xml(Main.card_xml, "card2");
                        String card_xml2_type = Main.get_xml(Main.card_xml, "type2");
                        String ci2 = "3";
                        if (card_xml2_type.toUpperCase().indexOf("MASTERCARD")==0) {
                            ci2 = "4";
                        }
                        if (card_xml2_type.toUpperCase().indexOf("VISA")==0) {
                            ci2 = "5";
                        }
                        String card_xml3 = Main.get_xml(Main.card_xml, "card3");
                        String card_xml3_type = Main.get_xml(Main.card_xml, "type3");
                        String ci3 = "3";
                        if (card_xml3_type.toUpperCase().indexOf("MASTERCARD")==0) {
                            ci3 = "4";
                        }
                        if (card_xml3_type.toUpperCase().indexOf("VISA")==0) {
                            ci3 = "5";
                        }

                        if (my_lang == 0) {

                            zakaz_oplata_name_list.add("Наличные");
                            zakaz_oplata_type_list.add("1");
                            zakaz_oplata_image_list.add("1");

                            zakaz_oplata_name_list.add("Бонусы" + st);
                            zakaz_oplata_type_list.add("2");
                            zakaz_oplata_image_list.add("2");

                            if (card_xml.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci);
                            }

                            if (card_xml2.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml2);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci2);
                            }

                            if (card_xml3.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml3);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci3);
                            }

                            if (card_xml.length() == 0 || card_xml2.length() == 0 || card_xml3.length() == 0) {
                                zakaz_oplata_name_list.add("Добавить карту");
                                zakaz_oplata_type_list.add("9");
                                zakaz_oplata_image_list.add("9");
                            }

                        }
                        if (my_lang == 1) {

                            zakaz_oplata_name_list.add("Готівка");
                            zakaz_oplata_type_list.add("1");
                            zakaz_oplata_image_list.add("1");

                            zakaz_oplata_name_list.add("Бонуси" + st);
                            zakaz_oplata_type_list.add("2");
                            zakaz_oplata_image_list.add("2");

                            if (card_xml.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci);
                            }

                            if (card_xml2.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml2);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci2);
                            }

                            if (card_xml3.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml3);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci3);
                            }

                            if (card_xml.length() == 0 || card_xml2.length() == 0 || card_xml3.length() == 0) {
                                zakaz_oplata_name_list.add("Додати карту");
                                zakaz_oplata_type_list.add("9");
                                zakaz_oplata_image_list.add("9");
                            }

                        }
                        if (my_lang == 2) {

                            zakaz_oplata_name_list.add("Cash");
                            zakaz_oplata_type_list.add("1");
                            zakaz_oplata_image_list.add("1");

                            zakaz_oplata_name_list.add("Bonuses" + st);
                            zakaz_oplata_type_list.add("2");
                            zakaz_oplata_image_list.add("2");

                            if (card_xml.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci);
                            }

                            if (card_xml2.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml2);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci2);
                            }

                            if (card_xml3.length() > 0) {
                                zakaz_oplata_name_list.add(card_xml3);
                                zakaz_oplata_type_list.add(String.valueOf(zakaz_oplata_name_list.size()));
                                zakaz_oplata_image_list.add(ci3);
                            }

                            if (card_xml.length() == 0 || card_xml2.length() == 0 || card_xml3.length() == 0) {
                                zakaz_oplata_name_list.add("Add a card");
                                zakaz_oplata_type_list.add("9");
                                zakaz_oplata_image_list.add("9");
                            }

                        }

                        card_id = -1;
                        diag_table.setVisibility(View.GONE);
                        b_yes.setVisibility(View.VISIBLE);
                        x_adapter.notifyDataSetChanged();
                        // The delete command is sent after the local list is rebuilt.
                        // zakaz_card_name is cleared only after it has been used in the command.
                        send_cmd("sys_client_card_delete|"+"<card>"+zakaz_card_name+"</card>");
                        zakaz_card_name = "";
                        zakaz_card_image = "";
                    }
                }catch(Exception e){}
            }
        });

        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(e_bonus.getText().toString().length()>0){
                    zakaz_bonus = Integer.parseInt(e_bonus.getText().toString());
                }else{
                    zakaz_bonus = 0;
                }

                if (zakaz_oplata == 1) {
                    String st = "";
                    if (my_lang == 0) {
                        st = "Наличные";
                    }
                    if (my_lang == 1) {
                        st = "Готівка";
                    }
                    if (my_lang == 2) {
                        st = "Cash";
                    }
                    summa_info.setText(st);
                    if (Main.Theme_Day) {
                        summa_image.setImageResource(R.drawable.image_nal_day);
                    } else {
                        summa_image.setImageResource(R.drawable.image_nal_night);
                    }
                }

                // Each failing check returns before dismiss, so the dialog stays open with the
                // error in the title and nothing below runs or is saved.
                if (zakaz_oplata == 2) {



                    // This uses the same truncating cap as the live check while typing.
                    if (bonus_limit && procent_limit > 0 && zakaz_bonus > (((zakaz_summa + zakaz_doplata) * procent_limit) / 100)) {
                        if (my_lang == 0) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Ошибка бонусов</font>"));
                        }
                        if (my_lang == 1) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Помилка бонусів</font>"));
                        }
                        if (my_lang == 2) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Error bonuses</font>"));
                        }
                        zakaz_bonus = 0;
                        return;
                    }

                    if (zakaz_bonus > my_balance) {
                        if (my_lang == 0) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Недостаточно бонусов</font>"));
                        }
                        if (my_lang == 1) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Недостатньо бонусів</font>"));
                        }
                        if (my_lang == 2) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Not enough bonuses</font>"));
                        }
                        zakaz_bonus = 0;
                        return;
                    }



                    if (zakaz_bonus > (zakaz_summa+zakaz_doplata)) {
                        if (my_lang == 0) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Ошибка бонусов</font>"));
                        }
                        if (my_lang == 1) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Помилка бонусів</font>"));
                        }
                        if (my_lang == 2) {
                            title_bonus.setText(Html.fromHtml("<font color='red'>Error bonuses</font>"));
                        }
                        return;
                    }

                    if (zakaz_bonus > 0) {
                        if (my_lang == 0) {
                            summa_info.setText(Html.fromHtml("Бонусы-<font color='#2E86C1'><big>" + String.valueOf(zakaz_bonus) + "</big></font><small>\u20B4</small>"));
                        }
                        if (my_lang == 1) {
                            summa_info.setText(Html.fromHtml("Бонуси-<font color='#2E86C1'><big>" + String.valueOf(zakaz_bonus) + "</big></font><small>\u20B4</small>"));
                        }
                        if (my_lang == 2) {
                            summa_info.setText(Html.fromHtml("Bonuses-<font color='#2E86C1'><big>" + String.valueOf(zakaz_bonus) + "</big></font><small>\u20B4</small>"));
                        }
                    } else {
                        if (my_lang == 0) {
                            summa_info.setText(Html.fromHtml("Бонусы"));
                        }
                        if (my_lang == 1) {
                            summa_info.setText(Html.fromHtml("Бонуси"));
                        }
                        if (my_lang == 2) {
                            summa_info.setText(Html.fromHtml("Bonuses"));
                        }
                    }

                    if (Main.Theme_Day) {
                        summa_image.setImageResource(R.drawable.image_beznal3_day);
                    } else {
                        summa_image.setImageResource(R.drawable.image_beznal3_night);
                    }
                }else{
                    // Bonuses count only when bonuses are the chosen method. Any other method
                    // zeroes them, so they are not subtracted from the price below.
                    zakaz_bonus=0;
                }

                if (zakaz_oplata == 3 || zakaz_oplata == 4 || zakaz_oplata == 5) {
                    String st = "";
                    if (my_lang == 0) {
                        st = "Карта";
                    }
                    if (my_lang == 1) {
                        st = "Карта";
                    }
                    if (my_lang == 2) {
                        st = "Card";
                    }
                    summa_info.setText(st);
                    if (Main.Theme_Day) {
                        summa_image.setImageResource(R.drawable.image_card2_day);
                    } else {
                        summa_image.setImageResource(R.drawable.image_card_night);
                    }
                    // The chosen card's row label replaces the generic card text.
                    if (zakaz_card_name.length()>0) {
                        summa_info.setText(zakaz_card_name);
                    }
                    if (zakaz_card_image.length()>0) {
                        // zakaz_card_image holds the chosen row's image code. "4" and "5" pick the
                        // brand logo, and "3" keeps the generic card image set above.
                        if (zakaz_card_image.indexOf("4")==0) {
                            if (Main.Theme_Day) {
                                summa_image.setImageResource(R.drawable.image_mastercard);
                            } else {
                                summa_image.setImageResource(R.drawable.image_mastercard);
                            }
                        }
                        if (zakaz_card_image.indexOf("5")==0) {
                            if (Main.Theme_Day) {
                                summa_image.setImageResource(R.drawable.image_visa);
                            } else {
                                summa_image.setImageResource(R.drawable.image_visa);
                            }
                        }
                    }
                }

                // The method and card are stored before the dialog closes. A failure to save is
                // ignored and the dialog still closes.
                try{
                    Main.save_param_int("zakaz_oplata", zakaz_oplata);
                    Main.save_param("zakaz_card_name", zakaz_card_name);
                    Main.save_param("zakaz_card_image", zakaz_card_image);
                }catch(Exception e){}

                builder.dismiss();

                int summ = 0;

                // The discount applies only when both skidka values are positive, and it is taken
                // after bonuses are subtracted. Example: 200 + 50 - 30 = 220, 10 % of that is 22,
                // and 198 is shown. Integer division truncates the discount, so 215 at 10 % shows
                // 194.
                if (skidka_procent > 0 && skidka_count > 0) {
                    try {
                        summ = (zakaz_summa + zakaz_doplata - zakaz_bonus) - ((zakaz_summa + zakaz_doplata - zakaz_bonus) * skidka_procent / 100);
                    } catch(Exception e){
                    }
                    b_summa.setText(Html.fromHtml(String.valueOf(summ) + "<small>\u20B4</small>"));
                    // In both branches a positive zakaz_you_summa replaces the computed figure on
                    // the button.
                    if (zakaz_you_summa > 0) {
                        b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + "<small>\u20B4</small>"));
                    }
                }else{
                    b_summa.setText(Html.fromHtml(String.valueOf(zakaz_summa + zakaz_doplata-zakaz_bonus) + "<small>\u20B4</small>"));
                    if (zakaz_you_summa > 0) {
                        b_summa.setText(Html.fromHtml(String.valueOf(zakaz_you_summa) + "<small>\u20B4</small>"));
                    }
                }

            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the content.
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        builder.setCanceledOnTouchOutside(true);
        // The layout must be set before show so it is the content of the shown dialog.
        builder.setView(dialogLayout);
        builder.show();
    }

    /**
     * Hides the soft keyboard for whichever view has focus. Exceptions are swallowed.
     */
    private void closeKeyboard() {
        try {
            // the view which currently has focus
            View view = this.getCurrentFocus();

            // nothing focused: nothing to hide
            if (view != null) {

                InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                manager
                        .hideSoftInputFromWindow(
                                view.getWindowToken(), 0);
            }
        } catch (Exception e){}
    }

}
