/*
 * Binds the date and title views of a notification row into its ViewHolder. inject finds each
 * required view by id through the Finder and casts it to TextView; reset sets both fields back to
 * null.
 */
package eu.welvilio.hitza.lib.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import eu.welvilio.hitza.R;

public class NotificacionesFragment$ApiListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final eu.welvilio.hitza.lib.fragment.NotificacionesFragment.ApiListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
  }

  public static void reset(eu.welvilio.hitza.lib.fragment.NotificacionesFragment.ApiListAdapter.ViewHolder target) {
    target.date = null;
    target.title = null;
  }
}
