package app.home;

/**
 * What PartnerAdapter's three-argument constructor is handed; the adapter keeps nothing of it.
 */
public interface PartnerAdapterListener {
}
