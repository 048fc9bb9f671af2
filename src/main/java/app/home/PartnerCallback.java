package app.home;

/**
 * What FriendListAdapter is given to reach its screen (ReadingPartnerCallback holds ReadingPartner
 * for the delete confirmation).
 */
public interface PartnerCallback {
}
