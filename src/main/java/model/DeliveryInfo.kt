/*
 * Holds the types that DeliveryTimeInfo maps to its kinds by name.
 */
package model

class DeliveryInfo {

    enum class Type { DELIVERY_HIGH_LOAD, DELIVERY_REGULAR, DELIVERY_CLOSED, SELF_REGULAR }
}
