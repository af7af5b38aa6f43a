/*
 * Holds one land record of a customer (land type, topography, soil and area, each as a numeric id
 * plus a text label) and flattens it to a Parcel field by field. The Parcel constructor and
 * writeToParcel must keep the same order, because a Parcel stores values without names.
 */
package com.LanlaRel.managers.serverobjects.myprofilemoduleobj.landdetail;

import android.os.Parcel;
import android.os.Parcelable;

public class LandDetailsObj implements Parcelable {

    public int  id;
    public int custId;
    public String mobileNo;
    public String landType;
    public int landTypeId;
    public int  landTopographyId;
    public String landTopography;
    public String soiltype;
    public int soilTypeId;
    /**
     * A whole number; its unit is given separately by areaUnitId and areaUnit.
     */
    public int  area;
    public int  areaUnitId;
    public String areaUnit;

    public LandDetailsObj() {
    }


    /**
     * Reads back the seven ints and five strings in exactly the order writeToParcel wrote them; a
     * new field has to be added at the same position in both methods, or every later value is read
     * into the wrong field.
     */
    protected LandDetailsObj(Parcel in) {
        id = in.readInt();
        custId = in.readInt();
        mobileNo = in.readString();
        landType = in.readString();
        landTypeId = in.readInt();
        landTopographyId = in.readInt();
        landTopography = in.readString();
        soiltype = in.readString();
        soilTypeId = in.readInt();
        area = in.readInt();
        areaUnitId = in.readInt();
        areaUnit = in.readString();

    }

    public static final Creator<LandDetailsObj> CREATOR = new Creator<LandDetailsObj>() {
        @Override
        public LandDetailsObj createFromParcel(Parcel in) {
            return new LandDetailsObj(in);
        }

        @Override
        public LandDetailsObj[] newArray(int size) {
            return new LandDetailsObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(custId);
        dest.writeString(mobileNo);
        dest.writeString(landType);
        dest.writeInt(landTypeId);
        dest.writeInt(landTopographyId);
        dest.writeString(landTopography);
        dest.writeString(soiltype);
        dest.writeInt(soilTypeId);
        dest.writeInt(area);
        dest.writeInt(areaUnitId);
        dest.writeString(areaUnit);
    }
}
