// Stand-in for the maker's feed library, which no registry serves (see README).
// The fields that every sport's odd shares; T is the sport's time type.
package almerix.lib.feed.api;

import java.util.ArrayList;
import java.util.List;

public abstract class BetRecord<T> implements IBetRecord {
    private String source;
    private String matchId;
    private String eventId;
    private long id;
    private String oddType;
    private String oddFormat;
    private String lbType;
    private T timeType;
    private double pivotValue;
    private String pivotBias;
    private String pivotType;
    private boolean isSwapped;
    private double rateOver;
    private double rateUnder;
    private double rateEqual;
    private String rateOverId;
    private String rateUnderId;
    private String rateEqualId;

    @Override
    public String source() {
        return source;
    }

    @Override
    public String matchId() {
        return matchId;
    }

    @Override
    public String eventId() {
        return eventId;
    }

    @Override
    public long id() {
        return id;
    }

    public String oddType() {
        return oddType;
    }

    public String oddFormat() {
        return oddFormat;
    }

    public String lbType() {
        return lbType;
    }

    public T timeType() {
        return timeType;
    }

    public double pivotValue() {
        return pivotValue;
    }

    public String pivotBias() {
        return pivotBias;
    }

    public String pivotType() {
        return pivotType;
    }

    public boolean isSwapped() {
        return isSwapped;
    }

    public double rateOver() {
        return rateOver;
    }

    public double rateUnder() {
        return rateUnder;
    }

    public double rateEqual() {
        return rateEqual;
    }

    public String rateOverId() {
        return rateOverId;
    }

    public String rateUnderId() {
        return rateUnderId;
    }

    public String rateEqualId() {
        return rateEqualId;
    }

    @Override
    public List<String> rateIds() {
        List<String> ids = new ArrayList<>();
        for (String rateId : new String[] {rateOverId, rateUnderId, rateEqualId}) {
            if (rateId != null) {
                ids.add(rateId);
            }
        }
        return ids;
    }

    /**
     * Drops the rate ids, for a view whose config excludes them.
     */
    public void excludeRateIds() {
        rateOverId = null;
        rateUnderId = null;
        rateEqualId = null;
    }
}
