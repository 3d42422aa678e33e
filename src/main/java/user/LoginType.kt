/*
 * Login types a login result carries; FlowsTest sends WhatsApp.
 */
package user

enum class LoginType { SMS, WhatsApp, WhatsAppSms, Telegram, Call }
