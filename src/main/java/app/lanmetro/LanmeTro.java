/*
 * Holds a session's random id, a gauge-collection flag and a clock made at construction.
 * createSession sets the flag from shouldSample, toProto raises the message verbosity only when
 * the flag is set, and toProtos converts a whole list while moving one gauge-collecting session to
 * the front. Parcel support writes and restores all three fields.
 */
package app.lanmetro;

import app.clock.PerfClock;
import app.clock.PerfClockFactory;
import app.proto.LanmeTroProto;
import app.proto.PerfVerbosity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.perf.config.a_2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LanmeTro implements Parcelable {

    private final String sessionId;
    private final PerfClock clock;
    private boolean gaugeCollected = false;

    public static LanmeTroProto[] toProtos(List<LanmeTro> sessions)
    {
        int sessionSize = sessions.size();
        // An empty list yields null rather than an empty array; a null list already fails at the
        // size() call above.
        if (sessions.isEmpty()) {
            return null;
        }
        LanmeTroProto[] protos = new LanmeTroProto[sessionSize];
        LanmeTroProto first = sessions.get(0).toProto();
        boolean firstSet = false;
        // the first session that collects gauges is moved to the front
        for(int i = 1; i < sessionSize; i++) {
            LanmeTroProto curr = sessions.get(i).toProto();
            // Only indexes from 1 onward are checked, so for [A, B*, C*], where * marks gauges,
            // the result is [B, A, C]: B swaps with A and C stays in place. If no later session
            // has gauges, index 0 gets A through the check below.
            if(!firstSet && sessions.get(i).hasGauges()) {
                protos[0] = curr;
                protos[i] = first;
                firstSet = true;
            } else {
                protos[i] = curr;
            }
        }
        if (!firstSet) {
            protos[0] = first;
        }
        return protos;
    }

    public static LanmeTro createSession()
    {
        // A random UUID with its dashes removed leaves a 32-character hex string.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        LanmeTro lanmeTro = new LanmeTro(uuid, new PerfClockFactory());
        boolean shouldSample = shouldSample();
        lanmeTro.setGaugeCollected(shouldSample);
        return lanmeTro;
    }

    public static boolean shouldSample()
    {

        final a_2 mInstance = a_2.g();
        if(mInstance.J()) {
            // When a_2.g().J() is true, the session is sampled with the chance given by
            // a_2.g().C(); a value of 0.25 passes for about a quarter of calls. Otherwise the
            // result is always false.
            return Math.random() < mInstance.C();
        }

        return false;
    }

    public LanmeTroProto toProto()
    {
        LanmeTroProto.Builder builder = LanmeTroProto.newBuilder().setSessionId(sessionId);
        if (gaugeCollected) {
            builder.setVerbosity(PerfVerbosity.GAUGES_AND_SYSTEM_EVENTS);
        }
        return builder.build();
    }

    public void setGaugeCollected(boolean gaugeCollected) {
        this.gaugeCollected = gaugeCollected;
    }

    public boolean isGaugeCollected() {
        return gaugeCollected;
    }

    public boolean isOlderThanMaxAge() {
        long ageUsec = clock.getMicros();
        // The clock's micros reading is truncated to whole minutes, so 5,400,000,000 gives 90,
        // which counts as too old only if a_2.g().z() is below 90.
        return TimeUnit.MICROSECONDS.toMinutes(ageUsec) > a_2.g().z();
    }

    public LanmeTro(String uuid, PerfClockFactory clockFactory)
    {
        sessionId = uuid;
        clock = clockFactory.create();
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean hasGauges()
    {
        return gaugeCollected;
    }

    /**
     * Fields are read in the same order writeToParcel writes them (id, flag as one byte, then
     * clock), so changing one side alone corrupts restored sessions.
     */
    private LanmeTro(Parcel parcel)
    {
        sessionId = parcel.readString();
        gaugeCollected = parcel.readByte() != 0;
        clock = parcel.readParcelable(PerfClock.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(sessionId);
        parcel.writeByte((byte) (gaugeCollected ? 1 : 0));
        parcel.writeParcelable(clock, 0);
    }

    public static final Creator<LanmeTro> CREATOR = new Creator<LanmeTro>() {
        @Override
        public LanmeTro createFromParcel(Parcel in) {
            return new LanmeTro(in);
        }

        @Override
        public LanmeTro[] newArray(int size) {
            return new LanmeTro[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PerfClock getClock() {
        return clock;
    }
}
