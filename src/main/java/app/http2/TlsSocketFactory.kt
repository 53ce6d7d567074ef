/*
 * Wraps another SSLSocketFactory so that every socket from the five createSocket overloads has its
 * enabled protocols limited to TLSv1.2. Cipher suite queries pass straight to the delegate, and
 * sockets that are not SSLSocket are returned unchanged.
 */
package app.http2

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * TLS socket factory.
 */
internal class TlsSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

	/**
	 * Assigning this array replaces the socket's protocol list rather than adding to it, so any
	 * other version the delegate enabled is turned off.
	 */
	private val protocols = arrayOf("TLSv1.2")

	override fun getDefaultCipherSuites(): Array<String> {
		return delegate.defaultCipherSuites
	}

	override fun getSupportedCipherSuites(): Array<String> {
		return delegate.supportedCipherSuites
	}

	private fun enableTls(s: Socket): Socket =
			(s as? SSLSocket)
				?.apply { enabledProtocols = this@TlsSocketFactory.protocols }
		?: s

	override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
			enableTls(delegate.createSocket(s, host, port, autoClose))

	override fun createSocket(host: String?, port: Int): Socket =
			enableTls(delegate.createSocket(host, port))

	override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
			enableTls(delegate.createSocket(host, port, localHost, localPort))

	override fun createSocket(host: InetAddress?, port: Int): Socket =
			enableTls(delegate.createSocket(host, port))

	override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
			enableTls(delegate.createSocket(address, port, localAddress, localPort))
}
