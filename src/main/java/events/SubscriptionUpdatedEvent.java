/*
 * Stateless event posted on EventBus after SubscriptionState plan fields change, as
 * AccountInfoTest does.
 */
package events;

public class SubscriptionUpdatedEvent {
}
