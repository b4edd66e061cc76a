package com.example.demo;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.Hosts;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DocumentsTest {

	static String hosts;

	@Autowired
	TestRestTemplate rest;

	@DynamicPropertySource
	static void startHosts(DynamicPropertyRegistry registry) throws Exception {
		hosts = "http://localhost:" + Hosts.start(0).getAddress().getPort();
		registry.add("sinequa.url", () -> hosts + "/rest");
	}

	String persistToken() {
		return rest.postForObject("/documents/persistToken?Url=" + hosts + "/json/authenticate", null, String.class);
	}

	@Test
	void persistTokenReturnsTheSignInAnswer() {
		assertThat(persistToken()).contains("\"tokenId\":");
	}

	@Test
	void useTokenReturnsTheSearchAnswer() {
		String token = persistToken().replaceAll(".*\"tokenId\":\"(.*)\".*", "$1");
		assertThat(rest.postForObject("/documents/useToken?Token=" + token, null, String.class)).contains("uipath");
	}
}
