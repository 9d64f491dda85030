/*
 * Drawer menu entries, each holding the label's string resource id; declaration order fixes their
 * row positions.
 */
package eu.welvilio.hitza.lib.menu;

import eu.welvilio.hitza.R;

/**
 * Items del menu de la apliacion
 */
public enum DrawerMenu {
	BERRIAK(R.string.noticias),
	AGENDA(R.string.agenda),
	JAKINARAZPENAK(R.string.notifications),
	EZARPENAK(R.string.settings);
	
	private int resId;
	
	private DrawerMenu(int pResId) {
		resId = pResId;
	}
	
	public int getResId() {
		return resId;
	}
}
