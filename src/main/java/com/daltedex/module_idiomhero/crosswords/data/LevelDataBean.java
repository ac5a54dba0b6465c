package com.daltedex.module_idiomhero.crosswords.data;

import java.util.List;

/**
 * Gson bean of assets/levels/level_N.json:
 * {"data":{"conf":{"id":N,"idiom":[...],"word":[...],"posx":[...],"posy":[...],"answer":[...]}}}
 * word, posx and posy are parallel lists (posy counts rows from the bottom); answer holds the
 * indexes into word that the player has to fill in.
 */
public class LevelDataBean {

    /**
     * Filled by Gson; a key missing from the JSON leaves its field null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ConfBean conf;

        public ConfBean getConf() {
            return conf;
        }
    }

    public static class ConfBean {

        private int id;

        private List<String> idiom;

        private List<String> word;

        private List<Integer> posx;

        private List<Integer> posy;

        /**
         * Each value indexes word, so it must be below the size of word.
         */
        private List<Integer> answer;

        public int getId() {
            return id;
        }

        public List<String> getIdiom() {
            return idiom;
        }

        public List<String> getWord() {
            return word;
        }

        public List<Integer> getPosx() {
            return posx;
        }

        public List<Integer> getPosy() {
            return posy;
        }

        public List<Integer> getAnswer() {
            return answer;
        }
    }
}
