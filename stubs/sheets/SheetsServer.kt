/*
 * Stand-in for the Google Sheets values API, which can't be reached here: an HTTP server on
 * 127.0.0.1 that answers GET /v4/spreadsheets/<id>/values/<Sheet>!<range> with {"values": rows},
 * the rows and columns of the range (such as A2:B) taken from the rows it holds for each sheet,
 * and with status 400 for a sheet it doesn't have or a range it can't read. The system property
 * "sheets.api" points the app at baseUrl.
 */
package com.jalvonex.joinsocialgroups

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class SheetsServer(private val sheets: Map<String, List<List<String>>>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/v4/spreadsheets/") { answer(it) }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        // Unlike the real API, this server ignores the spreadsheet id and any query such as the
        // key, and its answer carries only values, without range or majorDimension.
        val range = URLDecoder.decode(exchange.requestURI.rawPath.substringAfter("/values/"), "UTF-8")
        val rows = sheets[range.substringBefore('!')]
        val cells = Regex("([A-Z])(\\d+):([A-Z])(\\d*)").matchEntire(range.substringAfter('!'))
        val (status, body) = if (rows == null || cells == null) {
            400 to JSONObject().put("error", JSONObject().put("code", 400).put("message", "Unable to parse range: $range"))
        } else {
            val (firstColumn, firstRow, lastColumn, lastRow) = cells.destructured
            val values = rows.subList(minOf(firstRow.toInt() - 1, rows.size), minOf(lastRow.toIntOrNull() ?: rows.size, rows.size))
                    .map { row -> JSONArray(row.drop(firstColumn[0] - 'A').take(lastColumn[0] - firstColumn[0] + 1)) }
            // Like the real API, a range with no rows answers {} with no "values" at all.
            200 to if (values.isEmpty()) JSONObject() else JSONObject().put("values", JSONArray(values))
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
