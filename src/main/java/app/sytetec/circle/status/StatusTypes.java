/*
 * Maps numeric codes for order, delivery and payment states, and for the actions on them, to enum
 * constants that each carry a string resource for display. Each enum has a static lookup that
 * scans its values in declaration order and returns the first constant whose code matches. When
 * nothing matches, the lookup returns NONE, so an unknown code never yields null.
 */
package app.sytetec.circle.status;

import app.sytetec.R;

/**
 * Wrapper interface for all status and action enums
 */

public interface StatusTypes {
    /**
     * The codes step by 10, so getOrderStatusByValue(20) returns KITCHEN, while 15 matches nothing
     * and returns NONE.
     */
    enum OrderStatus {
        NONE(-1, R.string.empty),
        PENDING(0, R.string.order_pending),
        CONFIRMED(10, R.string.order_confirmed),
        KITCHEN(20, R.string.order_kitchen),
        SENT_TO_DISPATCH(30, R.string.order_sent_to_dispatch),
        CANCELLED(80, R.string.order_cancelled),
        COMPLETED(90, R.string.order_completed);

        /**
         * value is the numeric code the lookup compares against, and resourceId is the string
         * resource shown for the constant.
         */
        public final int value;
        public final int resourceId;

        OrderStatus(int value, int resourceId) {
            this.value = value;
            this.resourceId = resourceId;
        }

        public static OrderStatus getOrderStatusByValue(int value) {
            OrderStatus orderStatus = null;
            for (OrderStatus status : OrderStatus.values()) {
                if (status.value == value) {
                    orderStatus = status;
                    break;
                }
            }

            // NONE's own code -1 also finds NONE inside the loop, so this fallback only handles
            // codes that are not listed.
            return orderStatus == null ? NONE : orderStatus;
        }
    }

    /**
     * Uses the same codes as OrderStatus, so each action pairs by value with a status. For
     * example, CONFIRM and CONFIRMED are both 10, and COMPLETE and COMPLETED are both 90.
     */
    enum OrderAction {
        NONE(-1, R.string.empty),
        PENDING(0, R.string.order_pending),
        CONFIRM(10, R.string.confirm_order),
        SEND_TO_KITCHEN(20, R.string.send_kitchen_order),
        SEND_TO_DISPATCH(30, R.string.dispatch_order),
        CANCEL(80, R.string.cancel_order),
        COMPLETE(90, R.string.complete_order);

        public final int value;
        public final int resourceId;

        OrderAction(int value, int resourceId) {
            this.value = value;
            this.resourceId = resourceId;
        }

        public static OrderAction getOrderActionByValue(int value) {
            OrderAction orderAction = null;
            for (OrderAction action : OrderAction.values()) {
                if (action.value == value) {
                    orderAction = action;
                    break;
                }
            }

            return orderAction == null ? NONE : orderAction;
        }
    }

    /**
     * The codes run from 0 to 9 without gaps, so getDeliveryStatusByValue(4) returns ARRIVED and
     * 10 returns NONE.
     */
    enum DeliveryStatus {
        NONE(-1, R.string.empty),
        PENDING(0, R.string.order_pending),
        STARTED(1, R.string.delivery_started),
        ENDED(2, R.string.delivery_ended),
        UNFULFILLED(3, R.string.delivery_unfulfilled),
        ARRIVED(4, R.string.delivery_arrived),
        ASSIGNED(5, R.string.delivery_assigned),
        UNASSIGNED(6, R.string.delivery_unassigned),
        ASSIGNING(7, R.string.delivery_assigning),
        DECLINED(8, R.string.delivery_declined),
        CANCELLED(9, R.string.delivery_cancelled);

        public final int value;
        public final int resourceId;

        DeliveryStatus(int value, int resourceId) {
            this.value = value;
            this.resourceId = resourceId;
        }

        public static DeliveryStatus getDeliveryStatusByValue(int value) {
            DeliveryStatus deliveryStatus = null;
            for (DeliveryStatus status : DeliveryStatus.values()) {
                if (status.value == value) {
                    deliveryStatus = status;
                    break;
                }
            }

            return deliveryStatus == null ? NONE : deliveryStatus;
        }
    }

    /**
     * START, END and CANCEL share codes 1, 2 and 9 with STARTED, ENDED and CANCELLED in
     * DeliveryStatus. Any other code, such as 3, returns NONE.
     */
    enum DeliveryAction {
        NONE(-1, R.string.empty),
        START(1, R.string.start_delivery),
        END(2, R.string.end_delivery),
        CANCEL(9, R.string.cancel_delivery);

        public final int value;
        public final int resourceId;

        DeliveryAction(int value, int resourceId) {
            this.value = value;
            this.resourceId = resourceId;
        }

        public static DeliveryAction getDeliveryActionByValue(int value) {
            DeliveryAction deliveryAction = null;
            for (DeliveryAction status : DeliveryAction.values()) {
                if (status.value == value) {
                    deliveryAction = status;
                    break;
                }
            }

            return deliveryAction == null ? NONE : deliveryAction;
        }
    }

    /**
     * Only 0 and 1 are known codes, so getPaymentStatusByValue(2) returns NONE rather than UNPAID
     * or PAID.
     */
    enum PaymentStatus {
        NONE(-1, R.string.empty),
        UNPAID(0, R.string.unpaid),
        PAID(1, R.string.paid);

        public final int value;
        public final int resourceId;

        PaymentStatus(int value, int resourceId) {
            this.value = value;
            this.resourceId = resourceId;
        }

        public static PaymentStatus getPaymentStatusByValue(int value) {
            PaymentStatus paymentStatus = null;
            for (PaymentStatus status : PaymentStatus.values()) {
                if (status.value == value) {
                    paymentStatus = status;
                    break;
                }
            }

            return paymentStatus == null ? NONE : paymentStatus;
        }
    }
}
