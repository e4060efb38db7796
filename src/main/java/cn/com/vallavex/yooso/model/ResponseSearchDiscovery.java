/*
 * Discovery search reply: the status plus a list of `DiscoveryEntity` under `discovery`, null
 * until set.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;

public class ResponseSearchDiscovery extends BaseResponse {

	private List<DiscoveryEntity> discovery;

	public void setDiscovery(List<DiscoveryEntity> discovery) {
		this.discovery = discovery;
	}

	public List<DiscoveryEntity> getDiscovery() {
		return discovery;
	}

}
