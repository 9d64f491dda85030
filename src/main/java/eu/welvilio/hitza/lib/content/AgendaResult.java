/*
 * Holds one agenda event as the server sends it and carries it between screens as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel write and read the same seven fields in the same
 * order, and getDetailDate turns the two second counts into one readable range.
 */
package eu.welvilio.hitza.lib.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.Date;

/**
 * Ekitaldia: un evento de la agenda
 */
public class AgendaResult implements Parcelable {
    public String izenburua;
    public String kokalekua;
    public String deskribapena;
    public double latitude;
    public double longitude;
    /** Inicio y fin, en segundos desde el epoch **/
    public long hasData;
    public long bukData;

    /**
     * Inicio y fin del evento como fechas con hora
     * @return Fechas del evento
     */
    public String getDetailDate() {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // Seconds become milliseconds for Date: hasData 3600 gives 3,600,000 ms, one hour after
        // the epoch. Both ends are formatted in the device locale and joined by " - ".
        return format.format(new Date(hasData * 1000L)) + " - " + format.format(new Date(bukData * 1000L));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This field order must match createFromParcel exactly, because a parcel is read back by
        // position, not by name.
        out.writeString(izenburua);
        out.writeString(kokalekua);
        out.writeString(deskribapena);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeLong(hasData);
        out.writeLong(bukData);
    }

    public static final Parcelable.Creator<AgendaResult> CREATOR = new Parcelable.Creator<AgendaResult>() {
        @Override
        public AgendaResult createFromParcel(Parcel in) {
            AgendaResult event = new AgendaResult();
            event.izenburua = in.readString();
            event.kokalekua = in.readString();
            event.deskribapena = in.readString();
            event.latitude = in.readDouble();
            event.longitude = in.readDouble();
            event.hasData = in.readLong();
            event.bukData = in.readLong();
            return event;
        }

        @Override
        public AgendaResult[] newArray(int size) {
            return new AgendaResult[size];
        }
    };
}
