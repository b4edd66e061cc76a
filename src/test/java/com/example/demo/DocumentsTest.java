/*
 * Integration tests that start the application on a random port and call its /documents endpoints
 * over HTTP, with sinequa.url and openam.url pointing at a server on localhost port 8089.
 */
package com.example.demo;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

// Needs the stand-in, stubs/Hosts.java, running on port 8089.
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"sinequa.url=http://localhost:8089/rest", "openam.url=http://localhost:8089/" })
class DocumentsTest {

	@Autowired
	TestRestTemplate rest;

	String persistToken(String url) {
		// The Url parameter is the given base plus /json/authenticate, sent without encoding.
		return rest.postForObject("/documents/persistToken?Url=" + url + "/json/authenticate", null, String.class);
	}

	@Test
	void persistTokenReturnsTheSignInAnswerOfOpenamUrlOnly() {
		assertThat(persistToken("http://localhost:8089")).contains("\"tokenId\":");
		assertThat(persistToken("http://127.0.0.1:8089")).contains("\"status\":400");
	}

	@Test
	void useTokenReturnsTheSearchAnswer() {
		// Cuts the tokenId value out of the sign-in JSON with a greedy regex.
		String token = persistToken("http://localhost:8089").replaceAll(".*\"tokenId\":\"(.*)\".*", "$1");
		assertThat(rest.postForObject("/documents/useToken?Token=" + token, null, String.class)).contains("uipath");
	}
}
