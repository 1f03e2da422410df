package bid;

/**
 * What preLoadBid answers when it has started a bid: empty, the price follows through
 * notifyBidPrice.
 */
public class BidResult {
}
