// Stand-in for the vendor SDK's user.bean.Region: the cloud servers a country can use.
package com.tuya.smart.android.user.bean;

import java.util.ArrayList;
import java.util.List;

public class Region {
    public static class Server {
        private String server;
        private String name;

        public String getServer() { return server; }
        public void setServer(String server) { this.server = server; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    private List<Server> servers = new ArrayList<>();

    public List<Server> getServers() { return servers; }
    public void setServers(List<Server> servers) { this.servers = servers; }
}
