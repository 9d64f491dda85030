/*
 * Fills the list with every DrawerMenu constant in declaration order and draws each one as a row
 * whose text is that constant's string resource.
 */
package eu.welvilio.hitza.lib.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.welvilio.hitza.R;

public class DrawerAdapter extends ArrayAdapter<DrawerMenu> {

	public DrawerAdapter(Context context) {
		super(context, R.layout.navigation_drawer_item);
		
		/* Add all the menu */
		for(DrawerMenu option : DrawerMenu.values()) {
			add(option);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.navigation_drawer_item, null);
		TextView textView = (TextView) row.findViewById(R.id.text);
		// The int is passed to setText, so it is looked up as a string resource id rather than
		// shown as a number.
		textView.setText(getItem(position).getResId());
		return row;
	}
}
