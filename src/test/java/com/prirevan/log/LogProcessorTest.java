/*
 * Drives both processors end to end with small entity and mapper types defined here, and acts
 * itself as both listeners, so each callback appends to events and the tests compare that list.
 * File input goes through a temporary file opened read-only, and list input goes straight to
 * ArrayListLogProcessor. mapItem runs the one-record ItemMapper and returns the first mapped Item,
 * or null when nothing mapped.
 */
package com.prirevan.log;

import com.prirevan.log.abstracts.AbstractRecordMapper;
import com.prirevan.log.abstracts.Entity;
import com.prirevan.log.anotations.RegexField;
import com.prirevan.log.intefaces.Converter;
import com.prirevan.log.intefaces.LogReadable;
import com.prirevan.log.listeners.EntityMapListener;
import com.prirevan.log.listeners.LogProcessorListener;
import com.prirevan.log.services.ArrayListLogProcessor;
import com.prirevan.log.services.RandomAccessFileLogProcessor;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.Max;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Runs the processors as a caller does: entity and mapper subclasses, listeners, run().
 */
public class LogProcessorTest implements EntityMapListener, LogProcessorListener {

    /**
     * A two-line record, before a one-line record, so a failed pair must rewind for the single.
     */
    private static final List<String> LINES = Arrays.asList("BEGIN a", "END 1", "LINE x", "junk", "LINE y");

    /**
     * Gives each test a fresh temporary folder, removed after the test, for the files made by
     * file().
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit 4 creates a new test class instance per test method, so both lists start empty in each
     * test.
     */
    private final List<Entity> mapped = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    public static class Pair extends Entity {
        @RegexField(pattern = "BEGIN (\\w+)", group = 1)
        String name;
        /**
         * line = 1 reads the record's second line, so count comes from "END 1" through the
         * registry's int converter.
         */
        @RegexField(pattern = "END (\\d+)", group = 1, line = 1)
        int count;

        @Override
        public String toString() {
            return "Pair " + name + " " + count;
        }
    }

    public static class Single extends Entity {
        @RegexField(pattern = "LINE (\\w+)", group = 1)
        String text;

        @Override
        public String toString() {
            return "Single " + text;
        }
    }

    public static class PairMapper extends AbstractRecordMapper<Pair, Object> {
        @Override
        public String[] getLines(Object input) throws Exception {
            String first = readLine();
            String second = readLine();
            // Null when fewer than two lines remain, so at the last line "LINE y" the pair yields
            // no record and SingleMapper gets the line.
            return first == null || second == null ? null : new String[]{first, second};
        }
    }

    public static class SingleMapper extends AbstractRecordMapper<Single, Object> {
        @Override
        public String[] getLines(Object input) throws Exception {
            String line = readLine();
            return line == null ? null : new String[]{line};
        }
    }

    public static class DateConverter implements Converter<LocalDate> {
        @Override
        public LocalDate decode(String text) {
            return LocalDate.parse(text);
        }
    }

    public static class Item extends Entity {
        @RegexField(pattern = "(\\w+) (\\d+)", group = 1)
        String name;
        @Max(10)
        @RegexField(pattern = "(\\w+) (\\d+)", group = 2)
        int count;
        /**
         * flag goes through Boolean.valueOf, which gives true only for "true" in any letter case.
         */
        @RegexField(pattern = "(\\w+) (\\S+)", group = 1, line = 1)
        boolean flag;
        @RegexField(pattern = "(\\w+) (\\S+)", group = 2, line = 1, converter = DateConverter.class)
        LocalDate day;
    }

    /**
     * The whole input is one record, so a test decides how many lines the entity sees.
     */
    public static class ItemMapper extends AbstractRecordMapper<Item, Object> {
        @Override
        public String[] getLines(Object input) throws Exception {
            List<String> lines = new ArrayList<>();
            for (String line = readLine(); line != null; line = readLine()) {
                lines.add(line);
            }
            // An empty input gives null, that is no record.
            return lines.isEmpty() ? null : lines.toArray(new String[0]);
        }
    }

    public static class Dated extends Entity {
        @RegexField
        Date when;
    }

    public static class DatedMapper extends AbstractRecordMapper<Dated, Object> {
        @Override
        public String[] getLines(Object input) throws Exception {
            return new String[]{readLine()};
        }
    }

    @Override
    public void onMapped(Entity entity) {
        mapped.add(entity);
        events.add(entity.toString());
    }

    @Override
    public void onNoMapped() {
        events.add("none");
    }

    @Override
    public void onStart() {
        events.add("start");
    }

    @Override
    public void onProcessing(long currentPosition, long fileLength) {
        events.add(currentPosition + "/" + fileLength);
    }

    @Override
    public void onFinish() {
        events.add("finish");
    }

    /**
     * Files.write ends every line with the line separator; the caller closes the returned file.
     */
    private RandomAccessFile file(List<String> lines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), lines);
        return new RandomAccessFile(file, "r");
    }

    /**
     * Handlers are added in argument order; the expected events rely on PairMapper being tried
     * before SingleMapper at each position.
     */
    private void runMappers(LogReadable<?> processor, Class<? extends AbstractRecordMapper>... mappers) {
        for (Class<? extends AbstractRecordMapper> mapper : mappers) {
            processor.addRecordHandler(mapper);
        }
        processor.run();
    }

    private Item mapItem(String... lines) {
        runMappers(new ArrayListLogProcessor().setInput(Arrays.asList(lines)).setEntityMapListener(this), ItemMapper.class);
        // Returns the first entity mapped in this test, not necessarily by this call; the reject
        // tests call it only while nothing has mapped.
        return mapped.isEmpty() ? null : (Item) mapped.get(0);
    }

    @Test
    public void readsAFileIntoEntitiesRewindingForTheNextMapper() throws Exception {
        try (RandomAccessFile input = file(LINES)) {
            runMappers(new RandomAccessFileLogProcessor().setInput(input).setEntityMapListener(this),
                    PairMapper.class, SingleMapper.class);
        }
        // At "LINE x" the pair fails on "LINE x" and "junk", so the single is tried from "LINE x"
        // again; at "junk" both fail, giving "none"; at "LINE y" the pair finds no second line and
        // the single maps it.
        assertEquals(Arrays.asList("Pair a 1", "Single x", "none", "Single y"), events);
    }

    @Test
    public void readsAListIntoEntitiesFromTheFirstLineOnEachRun() {
        LogReadable<List> processor = new ArrayListLogProcessor().setInput(LINES).setEntityMapListener(this);
        runMappers(processor, PairMapper.class, SingleMapper.class);
        // A second run repeats the same events, so the list processor starts again from the first
        // line.
        processor.run();
        List<String> once = Arrays.asList("Pair a 1", "Single x", "none", "Single y");
        List<String> twice = new ArrayList<>(once);
        twice.addAll(once);
        assertEquals(twice, events);
    }

    @Test
    public void mapsRecordLinesIntoTypedFields() {
        Item item = mapItem("apple 7", "true 2026-12-01");
        assertEquals("apple", item.name);
        assertEquals(7, item.count);
        assertTrue(item.flag);
        assertEquals(LocalDate.of(2026, 12, 1), item.day);
    }

    @Test
    public void rejectsARecordWhoseLineDoesNotMatchWhollyOrIsOutsideIt() {
        // The extra word stops the whole-line match; in the next call the line = 1 fields have no
        // second line.
        assertEquals(null, mapItem("apple 7 extra", "true 2026-12-01"));
        assertEquals(null, mapItem("apple 7"));
        // The first input fails from its first line and again from its second, and the second
        // input fails once.
        assertEquals(Arrays.asList("none", "none", "none"), events);
    }

    @Test
    public void rejectsARecordThatBreaksAConstraint() {
        // 11 is above count's @Max(10), so the otherwise matching record is rejected.
        assertEquals(null, mapItem("apple 11", "true 2026-12-01"));
    }

    @Test
    public void aFieldTypeWithNoConverterStopsTheRun() {
        // The registry holds no converter for Date and the field names none, so parse throws.
        RuntimeException error = assertThrows(RuntimeException.class, () -> new Dated().parse(new String[]{"x"}));
        assertEquals("No converter found for target class " + Date.class, error.getMessage());

        assertThrows(IllegalStateException.class, () -> runMappers(new ArrayListLogProcessor()
                .setInput(Arrays.asList("x", "y")).setEntityMapListener(this).setLogProccessorListener(this), DatedMapper.class));
        // The run stops at the first record: only start and the first progress event arrive, with
        // no finish.
        assertEquals(Arrays.asList("start", "0/2"), events);
    }

    @Test
    public void reportsProgressFromStartToFinish() throws Exception {
        try (RandomAccessFile input = file(LINES)) {
            runMappers(new RandomAccessFileLogProcessor().setInput(input).setLogProccessorListener(this),
                    PairMapper.class, SingleMapper.class);
        }
        // Offsets with one-byte line ends: "BEGIN a" and "END 1" take 8 and 6 bytes, giving 14;
        // "LINE x" adds 7 to 21, "junk" 5 to 26, "LINE y" 7 to 33, the length.
        assertEquals(Arrays.asList("start", "0/33", "14/33", "21/33", "26/33", "33/33", "finish"), events);

        events.clear();
        runMappers(new ArrayListLogProcessor().setInput(LINES).setLogProccessorListener(this),
                PairMapper.class, SingleMapper.class);
        // For the list, progress counts lines: 0 to 4 of the 5.
        assertEquals(Arrays.asList("start", "0/5", "1/5", "2/5", "3/5", "4/5", "finish"), events);
    }

}
