/*
 * Each call builds a fresh SMTP session with login and STARTTLS on, addresses a plain-text message
 * from sender to the parsed recipients, and sends it with Transport, which blocks until the
 * message is delivered. Host and port are read from system properties on every call, so setting
 * them at any time before a send redirects that send.
 */
package com.jalvonex.joinsocialgroups.mailutils

import java.util.Properties
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

/**
 * Sends mail over SMTP, logged in as user: to Gmail's server, unless the system properties
 * HOST_SETTING and PORT_SETTING point it at another.
 */
class GMailSender(private val user: String, private val password: String) {

    /** recipients is a comma-separated list of addresses. */
    fun sendMail(subject: String, body: String, sender: String, recipients: String) {
        val props = Properties()
        props["mail.smtp.host"] = System.getProperty(HOST_SETTING, "smtp.gmail.com")
        props["mail.smtp.port"] = System.getProperty(PORT_SETTING, "587")
        props["mail.smtp.auth"] = "true"
        props["mail.smtp.starttls.enable"] = "true"
        val session = Session.getInstance(props, object : Authenticator() {
            override fun getPasswordAuthentication() = PasswordAuthentication(user, password)
        })
        val message = MimeMessage(session)
        message.setFrom(InternetAddress(sender))
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients))
        message.subject = subject
        message.setText(body)
        // Any connection, login or delivery failure comes out of here as a MessagingException, and
        // nothing in this method catches it.
        Transport.send(message)
    }

    companion object {
        const val HOST_SETTING = "gmailsender.smtp.host"
        const val PORT_SETTING = "gmailsender.smtp.port"
    }
}
