package app.firebase;

/** The target type of CallbackDispatcher's registration-result parser (Firebase messaging's RPC client, package-private there). */
public class InstanceIdClient {
}
