/*
 * Runs ErrorMapper and RequestMapper over the log named on the command line and prints each mapped
 * entity, progress and final counts. Without --list the log is read through a RandomAccessFile;
 * with it, the whole file is first read into a list of lines. One LogExample instance serves as
 * both listeners and counts mapped and unmapped records.
 */
package com.prirevan.log.example;

import com.prirevan.log.abstracts.Entity;
import com.prirevan.log.intefaces.LogReadable;
import com.prirevan.log.listeners.EntityMapListener;
import com.prirevan.log.listeners.LogProcessorListener;
import com.prirevan.log.services.ArrayListLogProcessor;
import com.prirevan.log.services.RandomAccessFileLogProcessor;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Example caller: reads a log file, or with --list its lines, and prints what it maps.
 *
 * Usage: LogExample &lt;log file&gt; [--list]
 *
 */
public class LogExample implements EntityMapListener, LogProcessorListener {

    /**
     * Counters start at zero for each run, since run creates a new listener; onFinish prints them.
     */
    private int mapped;
    private int notMapped;

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: LogExample <log file> [--list]");
            return;
        }
        if (args.length > 1 && "--list".equals(args[1])) {
            run(new ArrayListLogProcessor().setInput(Files.readAllLines(Paths.get(args[0]))));
        } else {
            // try-with-resources closes the file once the run returns or throws.
            try (RandomAccessFile file = new RandomAccessFile(args[0], "r")) {
                run(new RandomAccessFileLogProcessor().setInput(file));
            }
        }
    }

    private static void run(LogReadable<?> processor) {
        LogExample listener = new LogExample();
        // ErrorMapper is added before RequestMapper; each chained call returns the processor,
        // ending with run().
        processor.addRecordHandler(ErrorMapper.class)
                .addRecordHandler(RequestMapper.class)
                .setEntityMapListener(listener)
                .setLogProccessorListener(listener)
                .run();
    }

    @Override
    public void onMapped(Entity entity) {
        mapped++;
        System.out.println(entity);
    }

    @Override
    public void onNoMapped() {
        notMapped++;
    }

    @Override
    public void onStart() {
        System.out.println("Started");
    }

    @Override
    public void onProcessing(long currentPosition, long fileLength) {
        System.out.println("Progress " + currentPosition + " of " + fileLength);
    }

    @Override
    public void onFinish() {
        System.out.println("Finished: " + mapped + " mapped, " + notMapped + " not mapped");
    }

}
