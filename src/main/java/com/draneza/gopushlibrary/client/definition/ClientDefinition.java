/*
 * Serializable bean holding one push connection's settings: client key and secret, host, port,
 * heartbeat, the mid, pmid and gid ids, and a key. ClientLoader fills it by reflection, matching
 * property names to these exact field names, so renaming a field stops that value from loading.
 */
package com.draneza.gopushlibrary.client.definition;

import java.io.Serializable;

/**
 * 连接信息定义
 * 设置,获取连接信息的JavaBean
 *
 */
public class ClientDefinition implements Serializable {

	private String clientKey;
	private String clientSecret;
	private long gid;
	private int heartbeat;
	private String host;
	private String key;
	private long mid;
	private long pmid;
	private int port;

	public ClientDefinition() {
		
	}
	
	/**
	 * clientSecret comes before clientKey in the argument list. heartbeat is stored as given,
	 * without the floor that setHeartbeat applies.
	 */
	public ClientDefinition(String clientSecret, String clientKey, String host,
			int port, int heartbeat, long mid, long pmid, long gid, String key) {
		super();
		this.clientSecret = clientSecret;
		this.clientKey = clientKey;
		this.host = host;
		this.port = port;
		this.heartbeat = heartbeat;
		this.gid = gid;
		this.mid = mid;
		this.pmid = pmid;
		this.key = key;

	}

	public String getClientKey() {
		return clientKey;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public long getGid() {
		return gid;
	}

	public int getHeartbeat() {
		return heartbeat;
	}

	public String getHost() {
		return host;
	}

	public String getKey() {
		return key;
	}

	public long getMid() {
		return mid;
	}
	public long getPmid(){
		return pmid;
	}

	public int getPort() {
		return port;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public void setHeartbeat(int heartbeatTime) {
		// Values of 10 or less become 50: 5 gives 50, while 11 stays 11. ClientLoader's reflection
		// writes the field directly and skips this rule.
		if (heartbeatTime <= 10)
			heartbeatTime = 50;
		this.heartbeat = heartbeatTime;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}
	
	public void setPmid(long pmid){
		this.pmid=pmid;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String toString() {
		return "ClientDefinition [clientSecret=" + clientSecret
				+ ", clientKey=" + clientKey + ", host=" + host + ", port="
				+ port + ", heartbeat=" + heartbeat + ", mid=" + mid
				+ ", pmid=" + pmid + ", key=" + key + "]";
	}

}
