/*
 * Runnable that collects the names of files ending in "xml" in the manager's config directory and
 * hands them to parser.parseLocalConfig, which tries them in list order. The parser field must be
 * set before run, and a null directory or a directory with no matches ends the run.
 */
package com.yy.a.velrilor.ent.gift.config;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.LinkedList;

class LocalConfigLoader implements Runnable {
GiftConfigParser parser;

@Override
public void run() {
        Logger.info("GiftConfigParser", "->parseLocalGiftConfig start!");
        File dir = com.yy.a.velrilor.ent.gift.config.GiftConfigManager.getInstance().getConfigDir();
        String[] xmlsArr;
        if (dir != null) {

        xmlsArr = dir.list(new FilenameFilter() {

@Override
public boolean accept(File dir, String filename) {
        return filename.endsWith("xml");
        }
        });
        // File.list returns null on an I/O error, which is treated here as an empty directory.
        LinkedList<String> xmls = new LinkedList<String>(Arrays.asList(xmlsArr != null ? xmlsArr : new String[0]));
        if (xmls.isEmpty()) {
        Logger.info("GiftConfigParser", "->parseLocalGiftConfig local have no xmls!");
        return;
        }

        Logger.info("GiftConfigParser", "->parseLocalGiftConfig find local xmls " + xmls);
        parser.parseLocalConfig(xmls);

        }
        }
        }
