package sss.taxi.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.Vector;

/**
 * Address list dialog state is kept in static fields, so it is shared by every instance and lasts
 * across dialogs. ars_list, xy_list and type_list are parallel: index i in each describes the same
 * route point, so every remove or swap must hit all three at the same index.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {
    public static int row_theme = 0;
    public static int theme_button_connect = R.drawable.button_connect_day;
    public static int theme_text_color_day = 0;
    public static int theme_text_color_night = 0;
    public static float theme_elevation = 13;

    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    public static int theme_button_cancel_text = 0xff000000;

    public static int theme_button_delete_color = R.drawable.button_color_red;
    public static int theme_button_delete_text = 0xffffffff;

    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = 0xff000000;

    public static int theme_image_address1 = R.drawable.image_address1_day;
    public static int theme_image_address2 = R.drawable.image_address2_day;
    public static int theme_image_address3 = R.drawable.image_address3_day;
    public static int theme_image_address4 = R.drawable.image_address4_day;
    public static int theme_image_address5 = R.drawable.image_address5_day;
    public static int theme_image_address6 = R.drawable.image_address6_day;
    public static int theme_image_address7 = R.drawable.image_address7_day;
    public static int theme_image_address8 = R.drawable.image_address8_day;
    public static int theme_image_address9 = R.drawable.image_address9_day;
    public static int theme_image_add = R.drawable.image_add_default;

    /**
     * Display copy of ars_list as strings, backing the dialog's adapter. It must be non-null
     * before show_ars runs, which clears and refills it.
     */
    public static Vector route_list;

    /**
     * Row count when the dialog was filled. The dismiss handler compares it with route_count to
     * tell whether rows were deleted.
     */
    public static int route_count_start = 0;
    public static int route_count = 0;
    /**
     * Non-zero makes a plain tap delete the row instead of opening it. show_ars resets it to 0.
     */
    public static int route_edit = 0;
    /**
     * Set to 1 after a reorder, because a swap leaves the count unchanged and the dismiss handler
     * would otherwise skip the reload.
     */
    public static int route_change = 0;

    public static int address_active = 0;
    /**
     * Index of the row picked by long press; -1 means none, which hides the edit bar and the
     * delete icon.
     */
    public static int address_id = 0;
    /**
     * 0, 1 and 2 choose the dialog labels; any other value leaves the layout's own texts.
     */
    public static int my_lang = 1;
    public static boolean Theme_Day = true;

    public static Button b_city;
    public static Vector ars_list;
    public static Vector xy_list;
    public static Vector type_list;


    /**
     * Shows the route dialog. Tap opens a point for editing, long press selects it for move or
     * delete, and the add image starts a new point. On dismiss the addresses are reloaded only if
     * rows were deleted or moved.
     */
    public void show_ars() {
        route_change = 0;
        route_edit = 0;
        address_id = -1;

        final AlertDialog dialog = new AlertDialog.Builder(Main.this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.address_layout, null);

        final TableLayout diag_table = (TableLayout) dialogLayout.findViewById(R.id.diag_table);
        final Button button_ok = (Button) dialogLayout.findViewById(R.id.button_ok);
        final Button button_cancel = (Button) dialogLayout.findViewById(R.id.button_no);
        final Button button_delete = (Button) dialogLayout.findViewById(R.id.button_delete);

        button_ok.setBackgroundResource(theme_button_active_color);
        button_ok.setTextColor(theme_button_active_text);

        button_cancel.setBackgroundResource(theme_button_cancel_color);
        button_cancel.setTextColor(theme_button_cancel_text);
        button_delete.setBackgroundResource(theme_button_delete_color);
        button_delete.setTextColor(theme_button_delete_text);

        try {
            button_ok.setElevation(theme_elevation);
            button_cancel.setElevation(theme_elevation);
            button_delete.setElevation(theme_elevation);
            // A null animator drops the default press animation, which would otherwise override
            // the fixed elevation set above.
            button_ok.setStateListAnimator(null);
            button_cancel.setStateListAnimator(null);
            button_delete.setStateListAnimator(null);
        } catch (Exception e) {
        }

        final TextView text_title = (TextView) dialogLayout.findViewById(R.id.title);
        final ListView list = (ListView) dialogLayout.findViewById(R.id.list);
        final ImageView addImage = (ImageView) dialogLayout.findViewById(R.id.b_add);
        final ImageView b_up = (ImageView) dialogLayout.findViewById(R.id.b_up);
        final ImageView b_down = (ImageView) dialogLayout.findViewById(R.id.b_down);

        b_up.setVisibility(View.GONE);
        b_down.setVisibility(View.GONE);

        addImage.setImageResource(theme_image_add);

        diag_table.setVisibility(View.GONE);

        if (my_lang == 0) {
            text_title.setText("Маршрут");
            button_ok.setText("ОК");
            button_cancel.setText("Нет");
            button_delete.setText("Удалить");
        }
        if (my_lang == 1) {
            text_title.setText("Маршрут");
            button_ok.setText("ОК");
            button_cancel.setText("Ні");
            button_delete.setText("Видалити");
        }
        if (my_lang == 2) {
            text_title.setText("Route");
            button_ok.setText("ОК");
            button_cancel.setText("No");
            button_delete.setText("Delete");
        }

        if (Theme_Day) {
            list.setDivider(new ColorDrawable(Color.rgb(50, 50, 50)));
            list.setDividerHeight(1);
            list.setSelector(R.drawable.list_zakaz_style_day);
        } else {
            list.setDivider(new ColorDrawable(Color.rgb(78, 78, 78)));
            list.setDividerHeight(1);
            list.setSelector(R.drawable.list_zakaz_style_night);
        }

        route_list.clear();
        route_count = 0;
        route_count_start = 0;

        // Rebuilding from ars_list keeps row i of the list matching index i of the three parallel
        // vectors.
        for (int i = 0; i < ars_list.size(); i++) {
            route_list.add(ars_list.get(i).toString());
        }

        route_count = route_list.size();
        route_count_start = route_list.size();

        // Picked before the adapter is built; getView reads this static to inflate each row.
        if (Theme_Day)
            row_theme = R.layout.row_ars_layout_day;
        else
            row_theme = R.layout.row_ars_layout_night;

        ArrayAdapter list_adapter = new ArrayAdapter<String>(this, row_theme, route_list) {

            public View getView(final int position, View convertView, ViewGroup parent) {

                // 1-based row number, used for the connector lines and the numbered icons.
                int id2 = position + 1;
                LayoutInflater inflater = (LayoutInflater) Main.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(row_theme, parent, false);
                TableLayout table = (TableLayout) row.findViewById(R.id.table);
                TextView title = (TextView) row.findViewById(R.id.title);
                ImageView image = (ImageView) row.findViewById(R.id.list_image);
                ImageView image_top = (ImageView) row.findViewById(R.id.list_image_top);
                ImageView image_bottom = (ImageView) row.findViewById(R.id.list_image_bottom);

                // Connectors are drawn as backgrounds, so the foreground images are cleared and
                // only the line shows.
                image_top.setImageResource(0);
                image_bottom.setImageResource(0);

                if (Theme_Day)
                    title.setTextColor(theme_text_color_day);
                else
                    title.setTextColor(theme_text_color_night);

                // Connectors join neighbouring rows. With 3 rows, row 1 gets only the bottom line,
                // row 2 both, row 3 only the top. A single row gets none.
                if (id2 == 1 && route_count > 1) {
                    image_bottom.setBackgroundResource(theme_button_connect);
                }
                if (id2 > 1 && id2 != route_count) {
                    image_top.setBackgroundResource(theme_button_connect);
                    image_bottom.setBackgroundResource(theme_button_connect);
                }
                if (id2 > 1 && id2 == route_count) {
                    image_top.setBackgroundResource(theme_button_connect);
                }

                if (id2 == 1)
                    image.setImageResource(theme_image_address1);
                if (id2 == 2)
                    image.setImageResource(theme_image_address2);
                if (id2 == 3)
                    image.setImageResource(theme_image_address3);
                if (id2 == 4)
                    image.setImageResource(theme_image_address4);
                if (id2 == 5)
                    image.setImageResource(theme_image_address5);
                if (id2 == 6)
                    image.setImageResource(theme_image_address6);
                if (id2 == 7)
                    image.setImageResource(theme_image_address7);
                if (id2 == 8)
                    image.setImageResource(theme_image_address8);
                if (id2 == 9)
                    image.setImageResource(theme_image_address9);
                // Rows 1 to 9 get numbered icons; from the tenth row on, all share one generic
                // icon.
                if (id2 > 9)
                    image.setImageResource(R.drawable.image_address_day);

                // The selected row's icon is replaced by the delete icon. This runs after the
                // numbered icon so it wins.
                if (address_id > -1) {
                    if (address_id == position)
                        image.setImageResource(R.drawable.image_delete2_day);
                }

                try {
                    if ((position) <= route_list.size())
                        title.setText(Html.fromHtml(route_list.elementAt(position).toString()));
                } catch (Exception e) {
                }

                return row;
            }
        };


        list.setAdapter(list_adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                try {
                    if (position != -1) {
                        if(route_list.size()>0) {
                            if (route_edit == 0) {
                                // The chosen index tells the address editor which route point to
                                // replace.
                                address_active = position;
                                String city_street = b_city.getText().toString();
                                String home_add = route_list.get(position).toString();
                                show_address_list(city_street,home_add);
                                dialog.dismiss();
                            } else {
                                // Removes the same index from all four lists so they stay aligned.
                                // route_count drops below route_count_start, which triggers the
                                // reload on dismiss.
                                ars_list.remove(position);
                                xy_list.remove(position);
                                type_list.remove(position);
                                route_list.remove(position);
                                route_count = route_list.size();
                                list_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });


        // Returning true consumes the long press, so the tap handler does not also fire and open
        // or delete the row.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position != -1)
                    try {
                        address_id = position;
                        diag_table.setVisibility(View.VISIBLE);
                        button_ok.setVisibility(View.GONE);

                        b_up.setVisibility(View.VISIBLE);
                        b_down.setVisibility(View.VISIBLE);
                        // Redraws so the selected row shows the delete icon.
                        list_adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                return true;
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // An index equal to the current size means the new address is appended after the
                // last point.
                address_active = ars_list.size();
                String city_street = b_city.getText().toString();
                String home_add = "";
                show_address_list(city_street,home_add);
            }
        });

        b_up.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Moves the selected point one place up by swapping it with its neighbour in
                    // all three vectors. For example, selecting index 2 exchanges points 2 and 1.
                    // On the first row there is nothing above, so only the edit bar is closed.
                    if (address_id > -1) {
                        if (address_id > 0) {
                            String tmp_1 = ars_list.get(address_id).toString();
                            String tmp_2 = xy_list.get(address_id).toString();
                            String tmp_3 = type_list.get(address_id).toString();

                            String tmp_4 = ars_list.get(address_id - 1).toString();
                            String tmp_5 = xy_list.get(address_id - 1).toString();
                            String tmp_6 = type_list.get(address_id - 1).toString();

                            ars_list.set(address_id, tmp_4);
                            xy_list.set(address_id, tmp_5);
                            type_list.set(address_id, tmp_6);

                            ars_list.set(address_id - 1, tmp_1);
                            xy_list.set(address_id - 1, tmp_2);
                            type_list.set(address_id - 1, tmp_3);

                            // route_list is rebuilt rather than swapped in place, so it is again
                            // an exact copy of ars_list.
                            route_list.clear();
                            route_count = 0;
                            route_count_start = 0;

                            for (int i = 0; i < ars_list.size(); i++) {
                                route_list.add(ars_list.get(i).toString());
                            }

                            route_count = route_list.size();
                            // This also resets the baseline for the delete check, so route_change
                            // below is what forces the reload on dismiss.
                            route_count_start = route_list.size();
                            list_adapter.notifyDataSetChanged();
                            route_change = 1;
                            address_id = -1;
                            diag_table.setVisibility(View.GONE);
                            button_ok.setVisibility(View.VISIBLE);
                            b_up.setVisibility(View.GONE);
                            b_down.setVisibility(View.GONE);
                            list_adapter.notifyDataSetChanged();
                        } else {
                            address_id = -1;
                            diag_table.setVisibility(View.GONE);
                            button_ok.setVisibility(View.VISIBLE);
                            b_up.setVisibility(View.GONE);
                            b_down.setVisibility(View.GONE);
                            list_adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        b_down.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (address_id > -1) {
                        // Same swap downward. The bound keeps address_id + 1 inside the list; on
                        // the last row only the edit bar is closed.
                        if (address_id + 1 < ars_list.size()) {
                            String tmp_1 = ars_list.get(address_id).toString();
                            String tmp_2 = xy_list.get(address_id).toString();
                            String tmp_3 = type_list.get(address_id).toString();

                            String tmp_4 = ars_list.get(address_id + 1).toString();
                            String tmp_5 = xy_list.get(address_id + 1).toString();
                            String tmp_6 = type_list.get(address_id + 1).toString();

                            ars_list.set(address_id + 1, tmp_1);
                            xy_list.set(address_id + 1, tmp_2);
                            type_list.set(address_id + 1, tmp_3);

                            ars_list.set(address_id, tmp_4);
                            xy_list.set(address_id, tmp_5);
                            type_list.set(address_id, tmp_6);

                            route_list.clear();
                            route_count = 0;
                            route_count_start = 0;

                            for (int i = 0; i < ars_list.size(); i++) {
                                route_list.add(ars_list.get(i).toString());
                            }

                            route_count = route_list.size();
                            route_count_start = route_list.size();
                            list_adapter.notifyDataSetChanged();
                            route_change = 1;
                            address_id = -1;
                            diag_table.setVisibility(View.GONE);
                            button_ok.setVisibility(View.VISIBLE);
                            b_up.setVisibility(View.GONE);
                            b_down.setVisibility(View.GONE);
                            list_adapter.notifyDataSetChanged();
                        } else {
                            address_id = -1;
                            diag_table.setVisibility(View.GONE);
                            button_ok.setVisibility(View.VISIBLE);
                            b_up.setVisibility(View.GONE);
                            b_down.setVisibility(View.GONE);
                            list_adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Only leaves edit mode. No list is touched, so nothing is reloaded on dismiss unless
        // earlier actions changed the route.
        button_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                address_id = -1;
                diag_table.setVisibility(View.GONE);
                button_ok.setVisibility(View.VISIBLE);
                b_up.setVisibility(View.GONE);
                b_down.setVisibility(View.GONE);
                list_adapter.notifyDataSetChanged();

            }
        });

        button_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The edit bar closes even when nothing is selected, so the dialog always returns
                // to its plain state.
                diag_table.setVisibility(View.GONE);
                button_ok.setVisibility(View.VISIBLE);
                b_up.setVisibility(View.GONE);
                b_down.setVisibility(View.GONE);
                try {
                    if (address_id > -1) {
                        // Removed at the same index from all four lists. Clearing address_id
                        // afterwards stops a second press from deleting the row that slid into
                        // this slot.
                        ars_list.remove(address_id);
                        xy_list.remove(address_id);
                        type_list.remove(address_id);
                        route_list.remove(address_id);
                        route_count = route_list.size();
                        address_id = -1;
                        list_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });

        button_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });

        // Cancelling, tapping outside and OK all end in dismiss, so this check runs on every way
        // out. Reload happens only if the row count changed or a move was made.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (route_count_start != route_count || route_change == 1)
                    reload_address(true);
            }
        });


        // A transparent window lets the layout's own background shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogLayout);
        dialog.show();
    }

}
