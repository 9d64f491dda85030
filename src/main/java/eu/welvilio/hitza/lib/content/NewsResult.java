/*
 * One item of the news list, carried between components as a Parcelable. writeToParcel and CREATOR
 * write and read the seven strings in one fixed order, and newArray only sizes an empty array.
 */
package eu.welvilio.hitza.lib.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Berria: una noticia ("news") o un anuncio ("publi") de la lista
 */
public class NewsResult implements Parcelable {
    public String type;
    public String title;
    public String date;
    public String author;
    public String text;
    public String photo;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Any field added here needs a read at the same position in createFromParcel, because
        // parcels carry no field names.
        out.writeString(type);
        out.writeString(title);
        out.writeString(date);
        out.writeString(author);
        out.writeString(text);
        out.writeString(photo);
        out.writeString(url);
    }

    public static final Parcelable.Creator<NewsResult> CREATOR = new Parcelable.Creator<NewsResult>() {
        @Override
        public NewsResult createFromParcel(Parcel in) {
            NewsResult news = new NewsResult();
            // Null strings survive the round trip, since writeString and readString both carry
            // null.
            news.type = in.readString();
            news.title = in.readString();
            news.date = in.readString();
            news.author = in.readString();
            news.text = in.readString();
            news.photo = in.readString();
            news.url = in.readString();
            return news;
        }

        @Override
        public NewsResult[] newArray(int size) {
            return new NewsResult[size];
        }
    };
}
