/*
 * Login methods by constant name; FlowsTest expects WHATSAPP in the login event.
 */
package analytics

enum class LoginMethod { SMS, WHATSAPP, WHATSAPP_SMS, TELEGRAM, PHONE }
