/*
 * Builds raw parcels and reads them back through `ImageInfoCreator`. The first parcel writes its
 * fields out of order and includes an unknown field 9, which must be skipped. The second declares
 * an object too short for the field after it, which must be rejected with `zza.zza`.
 */
package com.google.android.gms.common.a;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ImageInfoCreatorTest {

    @Test
    public void rebuildsImageInfoSkippingUnknownFields() {
        Parcel parcel = Parcel.obtain();
        int header = zzb.zzav(parcel);
        zzb.zzc(parcel, 4, 480);
        zzb.zza(parcel, 9, "unknown", false);
        zzb.zza(parcel, 2, Uri.parse("http://127.0.0.1/images/owl.png"), 0, false);
        zzb.zzc(parcel, 3, 640);
        zzb.zzI(parcel, header);
        // Reading starts wherever the position is, so it is reset to the start of the written
        // data.
        parcel.setDataPosition(0);

        ImageInfo info = (ImageInfo) new ImageInfoCreator().createFromParcel(parcel);
        // No version field was written, so `versionCode` keeps its default of 0.
        assertEquals(0, info.versionCode);
        assertEquals("http://127.0.0.1/images/owl.png", info.uri.toString());
        // Field 3 fills the width and field 4 the height, whatever order they were written in.
        assertEquals(640, info.width);
        assertEquals(480, info.height);
    }

    @Test
    public void fieldPastTheObjectsEndIsRejected() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0xFFFF0000 | 20293);
        // The declared object size of 6 is smaller than the field header and value written after
        // it.
        parcel.writeInt(6);
        parcel.writeInt((4 << 16) | 3);
        parcel.writeInt(640);
        parcel.setDataPosition(0);
        try {
            new ImageInfoCreator().createFromParcel(parcel);
            // Reached only if parsing did not throw.
            fail();
        } catch (zza.zza expected) {
        }
    }
}
