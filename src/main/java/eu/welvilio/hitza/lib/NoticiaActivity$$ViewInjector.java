/*
 * Binds the six views of a NoticiaActivity layout to its fields: inject finds each id through the
 * ButterKnife finder, casts it to the field's type and stores it. reset nulls the same fields so
 * the activity no longer holds them. No click listeners are set here; NoticiaActivity wires its
 * button itself.
 */
package eu.welvilio.hitza.lib;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import eu.welvilio.hitza.R;

public class NoticiaActivity$$ViewInjector {
  /**
   * findRequiredView rejects an id missing from source and names the field in its message; the
   * casts require the layout to declare these widget types.
   */
  public static void inject(ButterKnife.Finder finder, final NoticiaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = (Button) view;
  }

  public static void reset(NoticiaActivity target) {
    target.imageView = null;
    target.date = null;
    target.author = null;
    target.title = null;
    target.description = null;
    target.view = null;
  }
}
