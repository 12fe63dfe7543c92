// Part of the small replacement of the app's remote API (see ApiServer): the catalog read from
// catalog.json (channels, AR cases with their instances and resources, hot list, banners, theme
// images, the current app version, seed accounts), the JSON shapes the app reads for a case, and
// the files the catalog names (placeholder PNG images and asset-bundle zips, made in code).
package com.cysavan.apiserver;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Catalog {

    Version version;
    String signKey;
    List<ApiServer.Account> users;
    List<Channel> channels;
    List<ArCase> cases;
    List<Long> hot;
    List<Banner> banners;
    Map<String, String> themes;

    static class Version {
        String VersionName;
        int VersionCode;
        String VersionInfo;
    }

    /** Sent as is: the fields of the app's ChannelModel. */
    static class Channel {
        long id;
        String name;
        String description;
        String createTime;
        int channelType;
        int status;
    }

    static class Banner {
        String name;
        String image;
        int directType;
        String directValue;
    }

    static class ArCase {
        long id;
        String name;
        String description;
        int recoType;
        List<Long> channels;
        List<Instance> instances;

        /** A list item as ArCaseListBean / UserLikeBean read it. */
        Map<String, Object> listItem(String base) {
            List<String> targetIds = new ArrayList<>();
            for (Instance instance : instances) {
                targetIds.add(instance.targetId());
            }
            return map("id", id, "name", name, "description", description,
                    "displayImage", image(base, "case-" + id), "recoType", recoType, "targetIds", targetIds);
        }

        /** A cover-flow item as HomeTabFragment's TextBeans.ItemsBean reads it. */
        Map<String, Object> textItem(String base) {
            return map("id", id, "name", name, "description", description,
                    "assetbundle_url", instances.get(0).resources.get(0).url(base),
                    "display_image", image(base, "case-" + id));
        }

        /** The whole case as ArCaseContent reads it (the shake answer). */
        Map<String, Object> content(String base) {
            Map<String, Object> content = listItem(base);
            content.remove("targetIds");
            content.put("instance", instances(base));
            return content;
        }

        /** The instances as ArCaseContent.InstanceBean reads them (the case detail's items). */
        List<Map<String, Object>> instances(String base) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Instance instance : instances) {
                List<Map<String, Object>> resources = new ArrayList<>();
                for (Resource resource : instance.resources) {
                    resources.add(map("id", resource.id, "resourceData", resource.url(base),
                            "resourceMd5", md5(zip(this, instance, resource)), "resourceType", resource.resourceType));
                }
                String material = "target-" + instance.id;
                items.add(map("id", instance.id, "name", instance.name, "hiarId", "h" + instance.id,
                        "targetId", instance.targetId(), "width", instance.width, "height", instance.height,
                        "materialUrl", image(base, material), "materialMd5", md5(png(material)),
                        "resource", resources));
            }
            return items;
        }
    }

    static class Instance {
        long id;
        String name;
        int width;
        int height;
        List<Resource> resources;

        String targetId() {
            return "t" + id;
        }
    }

    static class Resource {
        long id;
        int resourceType;

        String url(String base) {
            return base + "/files/bundle/" + id + ".zip";
        }
    }

    static Catalog load() {
        try (Reader reader = new InputStreamReader(Catalog.class.getResourceAsStream("catalog.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalog.class);
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json unreadable", e);
        }
    }

    ArCase find(long id) {
        for (ArCase arCase : cases) {
            if (arCase.id == id) {
                return arCase;
            }
        }
        return null;
    }

    static String image(String base, String name) {
        return base + "/files/img/" + name + ".png";
    }

    /** A 64x64 placeholder PNG in one colour taken from the name. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The asset bundle of a resource (see zip), or null for an unknown resource. */
    byte[] bundle(long resourceId) {
        for (ArCase arCase : cases) {
            for (Instance instance : arCase.instances) {
                for (Resource resource : instance.resources) {
                    if (resource.id == resourceId) {
                        return zip(arCase, instance, resource);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A zip holding bundle.json (case, instance and resource ids and the instance's name). The
     * entry time is fixed so the bytes (and resourceMd5) do not change between calls.
     */
    static byte[] zip(ArCase arCase, Instance instance, Resource resource) {
        String json = new Gson().toJson(map("caseId", arCase.id, "instanceId", instance.id,
                "resourceId", resource.id, "resourceType", resource.resourceType, "name", instance.name));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("bundle.json");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
