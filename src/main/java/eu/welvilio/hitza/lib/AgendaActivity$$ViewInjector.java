/*
 * Binds the views of an AgendaActivity layout to its fields and hooks two clicks to its methods.
 * inject looks up each id through the ButterKnife finder, casts the view to the field's type and
 * stores it. The add and nola_iritsi views only get listeners that call addToCalendar and
 * nolaIritsi. reset nulls the stored view fields again so the activity stops holding them.
 */
package eu.welvilio.hitza.lib;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import eu.welvilio.hitza.R;

public class AgendaActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which rejects an id missing from source and names the field
   * or method in its message; the casts require the layout to declare these exact widget types.
   */
  public static void inject(ButterKnife.Finder finder, final AgendaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.place, "field 'place'");
    target.place = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.mapContainer, "field 'mapContainer'");
    target.mapContainer = (RelativeLayout) view;
    
    // These two views are not kept in fields; each listener just forwards the click to the target
    // and ignores the clicked view.
    view = finder.findRequiredView(source, R.id.add, "method 'addToCalendar'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addToCalendar();
        }
      });
    
    view = finder.findRequiredView(source, R.id.nola_iritsi, "method 'nolaIritsi'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.nolaIritsi();
        }
      });
  }

  /**
   * Clears only the five stored views; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(AgendaActivity target) {
    target.title = null;
    target.date = null;
    target.place = null;
    target.description = null;
    target.mapContainer = null;
  }
}
