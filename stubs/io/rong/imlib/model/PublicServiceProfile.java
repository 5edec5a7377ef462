// Stand-in for the IM lib's PublicServiceProfile: a public service account from the IM data file, in-process, no server.
package io.rong.imlib.model;

public class PublicServiceProfile {
    private final String name;

    public PublicServiceProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
