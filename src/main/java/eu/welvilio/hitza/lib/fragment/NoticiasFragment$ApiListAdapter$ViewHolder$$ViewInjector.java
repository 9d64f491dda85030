/*
 * Binds the five views of a news list row into a ViewHolder, and clears them again. inject looks
 * up each view by resource id through the Finder, which names the quoted field when a required
 * view is missing, and casts the view to the field's widget type. reset sets the same five fields
 * back to null so the holder no longer points at the row's views.
 */
package eu.welvilio.hitza.lib.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import eu.welvilio.hitza.R;

public class NoticiasFragment$ApiListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final eu.welvilio.hitza.lib.fragment.NoticiasFragment.ApiListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (android.widget.TextView) view;
  }

  public static void reset(eu.welvilio.hitza.lib.fragment.NoticiasFragment.ApiListAdapter.ViewHolder target) {
    target.date = null;
    target.title = null;
    target.description = null;
    target.image = null;
    target.author = null;
  }
}
