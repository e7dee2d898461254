/*
 * Stateless event; AccountInfoTest posts it on EventBus after changing SubscriptionState.gems.
 */
package events;

public class GemsUpdatedEvent {
}
