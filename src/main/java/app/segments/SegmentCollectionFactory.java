/*
 * Returns a new builder for AppLovin MAX segment collections by creating the SDK's internal
 * builder implementation directly.
 */
package app.segments;

import com.applovin.impl.mediation.MaxSegmentCollectionImpl;
import com.applovin.mediation.MaxSegmentCollection;

public final class SegmentCollectionFactory {

    public static MaxSegmentCollection.Builder newBuilder() {
        return new MaxSegmentCollectionImpl.BuilderImpl();
    }
}
