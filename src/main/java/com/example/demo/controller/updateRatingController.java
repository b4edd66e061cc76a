/*
 * Exposes two POST endpoints under /documents that relay calls to outside services through Apache
 * HttpClient. persistToken checks that the caller-supplied URL starts with the configured sign-in
 * base URL. It then posts an empty JSON body with fixed credential headers to that URL and returns
 * the reply body as text. useToken adds the caller's token as a query parameter to the configured
 * search base URL, posts a fixed search.profile query and returns the reply body. The two calls
 * share no state, and each builds and closes its own client.
 */
package com.example.demo.controller;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@RequestMapping(path = "/documents")
public class updateRatingController {

	/**
	 * The text after the colon is the default, used when the property is not set.
	 */
	@Value("${sinequa.url:https://search.example/rest}")
	private String sinequaBaseUrl;

	@Value("${openam.url:https://signin.example/}")
	private String openamUrl;
	
	@RequestMapping(value="/persistToken", method=RequestMethod.POST)
	public String persistToken(@RequestParam String Url) throws ClientProtocolException, IOException {
		
		String accessToken = "";
		if (!Url.startsWith(openamUrl)) throw new ResponseStatusException(HttpStatus.BAD_REQUEST);
	    CloseableHttpClient client = HttpClients.createDefault();
	    HttpPost httpPost = new HttpPost(Url);
	    String json = "";
	    // The empty string gives a request body of zero length.
	    StringEntity entity = new StringEntity(json);
	    httpPost.setEntity(entity);
	    httpPost.setHeader("Accept","application/json");
	    httpPost.setHeader("Content-type","application/json");
	    httpPost.setHeader("X-OpenAM-Username","<SERVICE_USERNAME>");
	    httpPost.setHeader("X-OpenAM-Password","<SERVICE_PASSWORD>");
	    httpPost.setHeader("Accept-API-Version","resource=2.0");

	    // The finally block closes the client even when execute or reading the body throws, and
	    // the IOException then passes on to Spring.
	    try {
		    CloseableHttpResponse response = client.execute(httpPost);
		    accessToken = EntityUtils.toString(response.getEntity());
	    } finally {
		    client.close();
	    }
		return accessToken;
	}
	
	@RequestMapping(value="/useToken", method=RequestMethod.POST)
	public String useToken(@RequestParam String Token) throws ClientProtocolException, IOException {

		String sinequaResponse = "";
		// The token is joined on as given, so the token "abc" gives the base URL plus
		// "?DetectiveDogPP=abc".
		String sinequaUrl = sinequaBaseUrl + "?DetectiveDogPP=" + Token;
	    CloseableHttpClient client = HttpClients.createDefault();
	    HttpPost httpPost = new HttpPost(sinequaUrl);
	    // The search is fixed to profile automation and text uipath, filtered by SBU, tree path
	    // and automation tool, so only the token changes between calls.
	    String json ="{\"method\":\"search.profile\",\"profile\":\"automation\",\"query\":{\"text\":\"uipath\",\"selections\":[{\"type\":\"multi\",\"items\":[{\"type\":\"simple\",\"box\":\"Box_Automation_SBU\",\"column\":\"entity_sbus\",\"op\":\"eq\",\"value\":\"INFRA\"},{\"type\":\"simple\",\"box\":\"Box_Automation_Treepath\",\"column\":\"treepath\",\"op\":\"eq\",\"value\":\"\\/INFRA\\/\"}]},{\"type\":\"simple\",\"box\":\"Box_Automation_Tools\",\"column\":\"entity_automation_tools\",\"op\":\"eq\",\"value\":\"UIPATH\"}]},\"responseType\":\"SearchResult\",\"user\":\"jdoe\",\"password\":\"<PASSWORD>\"}";
	    StringEntity entity = new StringEntity(json);
	    httpPost.setEntity(entity);
	    httpPost.setHeader("Content-type","application/json");
	    try {
		    CloseableHttpResponse response = client.execute(httpPost);
		    sinequaResponse = EntityUtils.toString(response.getEntity());
	    } finally {
		    client.close();
	    }
		// The reply body is returned whatever its HTTP status.
		return sinequaResponse;
	}
}
