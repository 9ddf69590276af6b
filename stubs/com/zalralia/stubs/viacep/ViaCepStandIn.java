/*
 * Stands in for the ViaCEP web service (https://viacep.com.br/ws/<cep>/json/), which can't be
 * reached here. It answers GET /ws/<cep>/json/ from a small table of real CEPs, and {"erro": true}
 * for any other CEP, as ViaCEP does. CadMunQueryService.cepRetorno reaches it through the setting
 * viacep.url (default http://127.0.0.1:8089/ws/).
 * Start beside the program: java -cp target/classes com.zalralia.stubs.viacep.ViaCepStandIn [port]
 */
package com.zalralia.stubs.viacep;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ViaCepStandIn {

	/** cep -> {logradouro, bairro, localidade, uf, ibge, ddd} */
	private static final Map<String, String[]> CEPS = Map.of(
			"01001000", new String[] {"Praça da Sé", "Sé", "São Paulo", "SP", "3550308", "11"},
			"20040002", new String[] {"Rua da Assembleia", "Centro", "Rio de Janeiro", "RJ", "3304557", "21"},
			"30130010", new String[] {"Praça Sete de Setembro", "Centro", "Belo Horizonte", "MG", "3106200", "31"},
			"70040010", new String[] {"SBN Quadra 1", "Asa Norte", "Brasília", "DF", "5300108", "61"},
			"80010000", new String[] {"Praça Tiradentes", "Centro", "Curitiba", "PR", "4106902", "41"});

	private ViaCepStandIn() {
	}

	/** Starts the stand-in on 127.0.0.1:port (0 picks a free port) and returns the server. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ws/", exchange -> {
			String[] parts = exchange.getRequestURI().getPath().split("/");
			String[] row = parts.length > 2 ? CEPS.get(parts[2]) : null;
			String json = row == null ? "{\"erro\": true}"
					: String.format("{\"cep\": \"%s-%s\", \"logradouro\": \"%s\", \"complemento\": \"\", \"bairro\": \"%s\", "
							+ "\"localidade\": \"%s\", \"uf\": \"%s\", \"ibge\": \"%s\", \"gia\": \"\", \"ddd\": \"%s\", \"siafi\": \"\"}",
							parts[2].substring(0, 5), parts[2].substring(5), row[0], row[1], row[2], row[3], row[4], row[5]);
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("ViaCEP stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ws/");
	}
}
