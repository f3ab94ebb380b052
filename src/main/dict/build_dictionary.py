#!/usr/bin/env python3
"""Builds the bundled dictionary: reads the text source (format described at the top of dictionary.txt)
and writes a zip whose one entry is the SQLite database the app copies out on first run.

Usage: build_dictionary.py <dictionary.txt> <WordWeb.zip>

Tables read by WordDatabase's own SQL:
  unique_words(word, equiv_word, is_derived, flag, exclude_usage, include_usage, anag), in equiv_word order
    equiv_word     WordDatabase.normalizeKey(word); anag: its characters sorted (the anagram key)
    is_derived     1 an inflected form of another headword, 2 left out of prefix lists
    flag           parts of speech 1 noun, 2 verb, 4 adjective, 8 adverb, 16 other; 32 inflected form;
                   64 common word
    exclude_usage  Vulgar 1024 / Offensive 2048 when every sense has it (blocked with the vulgar settings)
    include_usage  the region bits of DictionaryOptions where the word is used, 65536 for everywhere
  homonyms_confused(word, equiv, equiv_word, type, usage): equiv said like word (type 0) or mixed up
    with it (type 1); equiv_word = normalizeKey(word); usage = include|exclude usage of equiv, 0 for plain
  first_letters(first_letter, length, cnt, exclude_usage): how many listed words start with each 1 to 3
    letter key
Tables read by WordWebDb:
  senses(id, word, pos, type_id, word_sense, usage, definition): type_id 1 noun, 2 verb, 3 adjective,
    4 adverb, 5 other; word_sense the sense's place in its word; usage its label bits; definition as
    WordDatabase.decodeData reads it
  sense_words(sense_id, kind, text): kind example, synonym or derived (derived word)
  sense_links(sense_id, kind, target_id): antonym and similar (stored both ways), type_of, part_of
  forms(word, form): inflected forms
  pronunciations(word, type_id, spelling, us_audio, uk_audio): type_id 0 for the whole word
No indices: WordWebDb.onDatabaseReady makes them on the device.
"""
import os
import re
import sqlite3
import sys
import tempfile
import unicodedata
import zipfile

TYPES = {'noun': 1, 'verb': 2, 'adjective': 3, 'adverb': 4}  # any other part of speech is 5
LABELS = {'British': 2, 'N. American': 12, 'American': 4, 'Canadian': 8, 'UK': 16, 'Australian': 32,
          'Irish': 64, 'New Zealand': 128, 'South Africa': 256, 'Asia': 512, 'Vulgar': 1024,
          'Offensive': 2048, 'Archaic': 4096, 'Non-standard': 8192, 'Dialect': 16384}
REGIONS, EXCLUDED, INTERNATIONAL = 0x3FF, 0xC00, 0x10000
WORD_KEYS = ('pron', 'forms', 'sounds-like', 'confused-with')
SENSE_KEYS = ('ex', 'syn', 'derived', 'pron', 'ant', 'similar', 'type-of', 'part-of')

# Definition format of WordDatabase.decodeData with WordWebDb's table: UTF-8, the escape byte before
# any byte equal to it, then xor with the key.
XOR_KEY = b"2lkJ3#"
SYMBOL = 0


def encode(text):
    out = bytearray()
    for b in text.encode('utf-8'):
        if b == SYMBOL:
            out.append(SYMBOL)
        out.append(b)
    return bytes(b ^ XOR_KEY[i % len(XOR_KEY)] for i, b in enumerate(out))


def fold_latin(c):
    """WordDatabase.foldLatinChar."""
    ch = chr(c)
    if 128 <= c < 256:
        if 0xC0 <= c <= 0xC5 or 0xE0 <= c <= 0xE5:
            ch = 'A'
        elif c in (0xC7, 0xE7):
            ch = 'C'
        elif 0xC8 <= c <= 0xCB or 0xE8 <= c <= 0xEB:
            ch = 'E'
        elif 0xCC <= c <= 0xCF or 0xEC <= c <= 0xEF:
            ch = 'I'
        elif c in (0xD1, 0xF1):
            ch = 'N'
        elif 0xD2 <= c <= 0xD6 or c == 0xD8 or 0xF2 <= c <= 0xF6 or c == 0xF8:
            ch = 'O'
        if c == 0xDF:
            ch = 'S'
        elif 0xD9 <= c <= 0xDC or 0xF9 <= c <= 0xFC:
            ch = 'U'
        elif c in (0xDD, 0xFD, 0xFF):
            ch = 'Y'
    return ch


LIGATURES = {198: 'AE', 230: 'AE', 338: 'OE', 339: 'OE', 0x276: 'OE', 0x10C: 'C', 0x10D: 'C', 0x158: 'R',
             0x159: 'R', 0x160: 'S', 0x161: 'S'}


def normalize_key(word):
    """WordDatabase.normalizeKey."""
    out = []
    for ch in word.split('[')[0]:
        c = ord(ch)
        if (ch in "!\"%'()-./?;:[\\]{}&" or unicodedata.category(ch) in ('Zs', 'Zl', 'Zp')) and ch != '%':
            continue
        if c < 128:
            out.append(ch.upper())
        elif c in (174, 169) or 0x2000 < c < 0x206f:
            continue
        elif c in LIGATURES:
            out.append(LIGATURES[c])
        elif c <= 255:
            out.append(fold_latin(c))
        else:
            out.append(ch.upper() if len(ch.upper()) == 1 else ch)
    return ''.join(out) or word.replace("'", "")


def anagram_key(equiv):
    """WordDatabase.sortChars."""
    return ''.join(sorted(ch for ch in equiv if ord(ch) < 256))


def split_list(value):
    return [v.strip() for v in value.split(',') if v.strip()]


def parse(path):
    words, word, sense = [], None, None
    with open(path, encoding='utf-8') as f:
        for number, line in enumerate(f, 1):
            text = line.rstrip('\n').rstrip()
            if not text.strip() or text.lstrip().startswith('#'):
                continue
            indent = len(text) - len(text.lstrip(' '))
            text = text.strip()
            where = '%s:%d: ' % (path, number)
            if indent == 0:
                name, _, tag = text.partition('|')
                word = {'word': name.strip(), 'common': tag.strip() == 'common', 'prons': [], 'forms': [],
                        'homonyms': [], 'senses': []}
                words.append(word)
                sense = None
                continue
            key, sep, value = text.partition(':')
            value = value.strip()
            if not sep or word is None:
                sys.exit(where + 'expected "key: value" under a headword')
            if indent == 2 and key in WORD_KEYS:
                if key == 'pron':
                    word['prons'].append((0, value))
                elif key == 'forms':
                    word['forms'] += split_list(value)
                else:
                    word['homonyms'] += [(w, 0 if key == 'sounds-like' else 1) for w in split_list(value)]
            elif indent == 2:
                m = re.match(r'^([a-z]+)\s*(?:\[(.*)\])?$', key)
                if not m or not value:
                    sys.exit(where + 'expected "<part of speech> [labels]: <definition>"')
                usage = 0
                for label in split_list(m.group(2) or ''):
                    if label not in LABELS:
                        sys.exit(where + 'unknown label ' + label)
                    usage |= LABELS[label]
                sense = {'pos': m.group(1), 'type': TYPES.get(m.group(1), 5), 'usage': usage,
                         'definition': value, 'links': []}
                for k in SENSE_KEYS:
                    sense.setdefault(k, [])
                word['senses'].append(sense)
            elif indent == 4 and sense is not None and key in SENSE_KEYS:
                if key == 'pron':
                    word['prons'].append((sense['type'], value))
                elif key == 'ex':
                    sense['ex'].append(value)
                else:
                    sense[key] += split_list(value)
            else:
                sys.exit(where + 'unexpected line')
    return words


def build(words, db):
    heads = {w['word']: w for w in words}
    if len(heads) != len(words):
        sys.exit('a headword is given twice')
    # sense ids in source order
    next_id = 1
    for w in words:
        if not w['senses']:
            sys.exit(w['word'] + ': no senses')
        for s in w['senses']:
            s['id'] = next_id
            next_id += 1

    def sense_ref(ref, owner):
        name, _, n = ref.partition('#')
        if name not in heads or len(heads[name]['senses']) < int(n or 1):
            sys.exit('%s: no sense %s' % (owner, ref))
        return heads[name]['senses'][int(n or 1) - 1]['id']

    def head_ref(name, owner):
        if name not in heads:
            sys.exit('%s: %s is no headword' % (owner, name))
        return name

    # per headword: parts of speech, regions and vulgar bits
    for w in words:
        w['flag'] = (64 if w['common'] else 0)
        w['include'] = 0
        w['exclude'] = EXCLUDED
        for s in w['senses']:
            w['flag'] |= 1 << (s['type'] - 1)
            w['include'] |= (s['usage'] & REGIONS) or INTERNATIONAL
            w['exclude'] &= s['usage']

    rows = {}  # unique_words by word
    for w in words:
        rows[w['word']] = [w['word'], 0, w['flag'], w['exclude'], w['include']]
    for w in words:
        for form in w['forms']:
            if form in heads:
                continue
            row = rows.setdefault(form, [form, 3, 32, EXCLUDED, 0])
            row[2] |= w['flag']
            row[3] &= w['exclude']
            row[4] |= w['include']

    db.executescript("""
        create table unique_words (word text, equiv_word text, is_derived integer, flag integer,
            exclude_usage integer, include_usage integer, anag text);
        create table homonyms_confused (word text, equiv text, equiv_word text, type integer, usage integer);
        create table first_letters (first_letter text, length integer, cnt integer, exclude_usage integer);
        create table senses (id integer primary key, word text, pos text, type_id integer, word_sense integer,
            usage integer, definition blob);
        create table sense_words (sense_id integer, kind text, text text);
        create table sense_links (sense_id integer, kind text, target_id integer);
        create table forms (word text, form text);
        create table pronunciations (word text, type_id integer, spelling text, us_audio integer,
            uk_audio integer);
    """)

    ordered = sorted(rows.values(), key=lambda r: (normalize_key(r[0]), r[0]))
    counts = {}
    for word, derived, flag, exclude, include in ordered:
        equiv = normalize_key(word)
        db.execute('insert into unique_words values (?, ?, ?, ?, ?, ?, ?)',
                   (word, equiv, derived, flag, exclude, include, anagram_key(equiv)))
        if not derived & 2:
            for length in range(1, min(3, len(equiv)) + 1):
                key = (equiv[:length], length, exclude)
                counts[key] = counts.get(key, 0) + 1
    db.executemany('insert into first_letters values (?, ?, ?, ?)',
                   [(k[0], k[1], n, k[2]) for k, n in sorted(counts.items())])

    homonyms = set()
    for w in words:
        for other, kind in w['homonyms']:
            head_ref(other, w['word'])
            homonyms.add((w['word'], other, kind))
            homonyms.add((other, w['word'], kind))
    for word, other, kind in sorted(homonyms):
        o = heads[other]
        usage = 0 if o['include'] == INTERNATIONAL and not o['exclude'] else o['include'] | o['exclude']
        db.execute('insert into homonyms_confused values (?, ?, ?, ?, ?)',
                   (word, other, normalize_key(word), kind, usage))

    links = set()
    for w in words:
        for form in w['forms']:
            db.execute('insert into forms values (?, ?)', (w['word'], form))
        for type_id, spelling in w['prons']:
            spelling.encode('latin-1')  # PronunciationList reads ISO-8859-1
            db.execute('insert into pronunciations values (?, ?, ?, 0, 0)', (w['word'], type_id, spelling))
        for n, s in enumerate(w['senses'], 1):
            db.execute('insert into senses values (?, ?, ?, ?, ?, ?, ?)',
                       (s['id'], w['word'], s['pos'], s['type'], n, s['usage'], encode(s['definition'])))
            for kind, key in (('example', 'ex'), ('synonym', 'syn'), ('derived', 'derived')):
                for text in s[key]:
                    db.execute('insert into sense_words values (?, ?, ?)',
                               (s['id'], kind, text if kind == 'example' else head_ref(text, w['word'])))
            for kind, key in (('antonym', 'ant'), ('similar', 'similar'), ('type_of', 'type-of'),
                              ('part_of', 'part-of')):
                for ref in s[key]:
                    target = sense_ref(ref, w['word'])
                    links.add((s['id'], kind, target))
                    if kind in ('antonym', 'similar'):
                        links.add((target, kind, s['id']))
    db.executemany('insert into sense_links values (?, ?, ?)', sorted(links))


def main(source, target):
    words = parse(source)
    fd, db_path = tempfile.mkstemp(suffix='.db')
    os.close(fd)
    try:
        db = sqlite3.connect(db_path)
        build(words, db)
        db.commit()
        db.execute('vacuum')
        db.close()
        with open(db_path, 'rb') as f:
            data = f.read()
    finally:
        os.remove(db_path)
    os.makedirs(os.path.dirname(os.path.abspath(target)), exist_ok=True)
    # writestr knows the size before writing, so the local header holds it (DatabaseInstaller reads getSize)
    with zipfile.ZipFile(target, 'w', zipfile.ZIP_DEFLATED) as z:
        z.writestr(zipfile.ZipInfo('WordWeb.db', (1980, 1, 1, 0, 0, 0)), data, zipfile.ZIP_DEFLATED)
    print('%s: %d headwords, %d bytes' % (target, len(words), len(data)))


if __name__ == '__main__':
    if len(sys.argv) != 3:
        sys.exit(__doc__.split('\n\n')[1])
    main(sys.argv[1], sys.argv[2])
