#!/usr/bin/env python3
"""Stand-in for the weather web service and the speed-test download server, which can't be had here.

Usage: python3 stubs/server.py PORT DATA_JSON
  GET /weather?city=NAME  {"status": 200, "data": {...}} for a city that DATA_JSON holds (a list of
                          {"city", "ganmao", "wendu", "forecast": [{"date", "high", "low", "type"}]}),
                          else {"status": 404, "message": ...} with no data.
  GET /download?bytes=N   N bytes, made as they are sent, paced like a link of about 6 MB/s.
"""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

CHUNK = 65536


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == '/weather':
            data = self.server.cities.get(query.get('city', [''])[0])
            answer = {'status': 200, 'data': data} if data else {'status': 404, 'message': 'no such city'}
            body = json.dumps(answer, ensure_ascii=False).encode()
            self.reply('application/json; charset=utf-8', len(body))
            self.wfile.write(body)
        elif url.path == '/download':
            left = int(query.get('bytes', ['0'])[0])
            self.reply('application/octet-stream', left)
            while left > 0:
                size = min(CHUNK, left)
                self.wfile.write(bytes(size))
                left -= size
                time.sleep(0.01)
        else:
            self.send_error(404)

    def reply(self, content_type, length):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(length))
        self.end_headers()


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    with open(sys.argv[2], encoding='utf-8') as f:
        server.cities = {city['city']: city for city in json.load(f)}
    print('stub server on port', sys.argv[1], flush=True)
    server.serve_forever()
